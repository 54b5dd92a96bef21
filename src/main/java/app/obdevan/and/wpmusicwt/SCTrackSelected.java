/*
 * Shows one track from the intent extras: the JSON text under "jsonobject" supplies the track id,
 * while "title", "genre" and "artwork_url" fill the headers, the labels and a 200 dp cover image
 * fetched by the web image loader. Any failure while parsing or filling, including missing extras,
 * finishes the activity. Resume starts and binds the playback service and applies the fullscreen
 * and theme settings, pause stops image loading and unbinds, and destroy releases the loader and
 * the background view.
 */
package app.obdevan.and.wpmusicwt;

import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import app.obdevan.customview.PlayPauseButton;

import org.json.JSONObject;

public class SCTrackSelected extends MediaActivity {
	
	private int trackId;
	private FrameLayout loadingBar;
	private TextView smallHeader;
	private TextView largeHeader;
	

	private JSONObject trackJson;


	private WebImageLoader imageLoader;
	private int themeColor = ThemeColors.getThemeColor();

	@Override
	public void onCreate(Bundle savedInstanceState) {

		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.buyalbumbase);
		final ScrollView scrollView = (ScrollView) findViewById(R.id.ScrollView1);
		// Overscroll glow is turned off only on API 14 and above.
		if (android.os.Build.VERSION.SDK_INT >= 14) scrollView.setOverScrollMode(ScrollView.OVER_SCROLL_NEVER);
		
		loadingBar = (FrameLayout)findViewById(R.id.loadingbar);
		loadingBar.addView(new ProgL(getApplicationContext()).setBarColor(ThemeColors.getThemeColor()));
		
		topControlBar = (LinearLayout)findViewById(R.id.topcontrolbar);
		topControlBar.setVisibility(View.GONE);
		playPauseButton = (PlayPauseButton)findViewById(R.id.topbar_play);
		skipForwardButton = (ImageButton)findViewById(R.id.topbar_skipf);
		skipBackButton = (ImageButton)findViewById(R.id.topbar_skipb);
		
		trackProgressText = (TextView)findViewById(R.id.topbar_trackprog);
		trackProgressText.setEllipsize(null);
		trackTitleText = (TextView)findViewById(R.id.topbar_tracktitle);
		trackTitleText.setTypeface(FontManager.lightFont);
		volumeText = (TextView)findViewById(R.id.topbar_volumetext);
		volumeText.setTypeface(FontManager.regularFont);
		volumeText.setTextColor(ThemeColors.getThemeColor());
		
		smallHeader = (TextView) findViewById(R.id.TextView_small_header);
		smallHeader.setTypeface(FontManager.boldFont);

		largeHeader = (TextView) findViewById(R.id.TextView_large_header);
		largeHeader.setTypeface(FontManager.lightFont);
		// The album label is only a placeholder; once the extras are read, the title replaces it.
		largeHeader.setText(R.string.album);
		
		ImageView albumCover = (ImageView)findViewById(R.id.ImageView_album_big);
		// 200 dp in pixels, so at density 1.5 the cover is requested at 300 px.
		int imageSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 200, getResources().getDisplayMetrics());
		

		imageLoader = new WebImageLoader(getApplicationContext());
		

		
		TextView trackSong = (TextView)findViewById(R.id.TextView_rowsong_big);
		trackSong.setTypeface(FontManager.lightFont);
		
		TextView genre = (TextView)findViewById(R.id.textView1_big);
		genre.setTypeface(FontManager.lightFont);



		Bundle bundle = getIntent().getExtras();
		
		// Missing extras, text that is not JSON, or a JSON object without an integer "id" all
		// throw inside this block and land in the catch.
		try
		{
			trackJson = new JSONObject(bundle.getString("jsonobject"));
			trackId = trackJson.getInt("id");
			trackSong.setText(bundle.getString("title"));
			smallHeader.setText(bundle.getString("title"));
			largeHeader.setText(bundle.getString("title"));
			genre.setText(bundle.getString("genre"));
			String waveformUrl = bundle.getString("waveform_url");
			String coverUrl = bundle.getString("artwork_url");
			imageLoader.loadImage(coverUrl, albumCover, imageSize, 1);
		}
		catch (Exception e)
		{
			// finish only schedules the close: onCreate carries on, so initTopBar still runs after
			// a failure.
			finish();
		}

		initTopBar();		
	}


		

	@Override
	public void onResume() {

		super.onResume();
		
		Intent pServiceIntent = new Intent(SCTrackSelected.this, PlaybackService.class);
		// The connection is rebuilt on every resume and released in onPause.
		serviceConnection = new FmaAlbumServiceConnection(this);
		startService(pServiceIntent);
		bindService(pServiceIntent, serviceConnection, 0);
		
		
		// The two window flags are switched together so fullscreen and forced-not-fullscreen are
		// never set at once.
		if (preferences.getBoolean("fullscreen_check", true)) 
		{
			((LinearLayout) findViewById(R.id.LinearLayout02)).setVisibility(View.VISIBLE);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
			
		}

		else {
			((LinearLayout) findViewById(R.id.LinearLayout02)).setVisibility(View.GONE);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
		
		if (themeColor != ThemeColors.getThemeColor())
		{
			themeColor = ThemeColors.getThemeColor();
			volumeText.setTextColor(themeColor);
		}
	}


	@Override
    public void onPause() {
	    super.onPause();
	
	    if(imageLoader!=null) imageLoader.pause();
	    
	    
	    {
	    	try{
	    		// An exception from unbinding, such as when no bind took place, is ignored.
	    		unbindService(serviceConnection);
	    	}
	    	catch (Exception e)
	    	{}
	    }
    }
	
	
	@Override
	public void onDestroy()
	{
		
		if (imageLoader!=null) imageLoader.release();
		
		// The background here is the view with id RelativeLayout01.
		View background = findViewById(R.id.RelativeLayout01);
		MusicLibraryUtils.releaseView(background);
		
		super.onDestroy();
		
	}
}
