/*
 * Shows one artist, named by the "artist" intent extra, on a three-page pivot of top albums, top
 * tracks and bio, each filled by a background task that onCreate starts with this activity. The
 * loadedAlbums, loadedTracks and loadedBio flags feed hideLoadingBarIfDone, which hides the
 * loading bar once albums and tracks are in, and the bio too when bio loading is enabled. Each
 * resume starts the playback service and binds it through a fresh connection, which onPause
 * unbinds, then applies the fullscreen preference and any changed theme color. onDestroy detaches
 * the adapters and releases the image loader and the background view.
 */
package app.obdevan.and.wpmusicwt;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import de.umass.lastfm.Caller;
import app.obdevan.customview.PlayPauseButton;

import com.taltelio.android.wp7ui.widget.WPDigitalClock;
import com.taltelio.android.wp7ui.widget.WPPivotControl;

public class RemoteArtistSelected extends MediaActivity {
	
	FrameLayout loadingBar;
	private WPPivotControl pivotControl;
	private TextView smallHeader;
	RelativeLayout backgroundLayout;
	String artistName = "";
    ListView albumsList, tracksList, bioList;
    
    /**
     * These flags are boxed, so hideLoadingBarIfDone unboxes them; none may ever be set to null,
     * or that check throws a NullPointerException.
     */
    Boolean loadedAlbums = false;
    Boolean loadedTracks = false;
    Boolean loadedBio = false;
    
    String currentTitle = ""; 
    Boolean showHeader = true;
    private final String nameKey = "name";
	private final String artistKey = "artist";
	private final String linkKey = "link";
	
	private StatusBarController statusBarController;
	WebImageLoader imageLoader;
	/**
	 * Filled at the end of onCreate with 120 dp converted to pixels, so at a display density of
	 * 2.0 it holds 240.
	 */
	int headerHeightPx;
	String[] rowValues = new String[3];
	
	/**
	 * Captured when the activity is constructed; onResume compares it with the current theme color
	 * and repaints volumeText only when the two differ.
	 */
	private int themeColor = ThemeColors.getThemeColor();




	/**
	 * Asks the package manager for the info of one package: success means it is installed, and
	 * NameNotFoundException means it is not. The flag 0 asks for no extra metadata.
	 */
	final boolean isAmazonMusicInstalled()
	{
		boolean installed = false;
		PackageManager pm = getPackageManager();
		try {
			pm.getApplicationInfo("com.amazon.mp3", 0);
			installed = true;
		} catch (PackageManager.NameNotFoundException e) {
			installed = false;
		}
		return installed;
	}

	View.OnClickListener albumClickListener = new AlbumClickHandler(this);
	
	View.OnClickListener trackClickListener = new TrackClickHandler(this);

	@Override
	protected void onStart() {
		super.onStart();
		// The controller is created once, from the application context, and reused on later
		// starts.
		if (statusBarController == null) statusBarController = new StatusBarController(getApplicationContext());
		// A failure anywhere in this block, such as the statusbar view being absent from the
		// layout, is caught and ignored, so it cannot stop the activity from starting.
		try{
		if (statusBarController.isShown())
		{
			// With the fullscreen preference on (the default), the system bar is dimmed and the
			// layout's own clock hidden; with it off, the controller restores the bar.
			if (preferences.getBoolean("fullscreen_check", true))
			{
				statusBarController.setColor(ThemeColors.dimBlack);
				WPDigitalClock clock = (WPDigitalClock)findViewById(R.id.statusbar);
				clock.setVisibility(View.INVISIBLE);
				
			}

			else statusBarController.restore();
			
		}
		else
		{
			WPDigitalClock clock = (WPDigitalClock)findViewById(R.id.statusbar);
			clock.setVisibility(View.VISIBLE);
		}
		}
		catch (Exception e)
		{}

		
	}

	public RemoteArtistSelected() {
		
		
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.remote_artist_selected);
				
		// Page indices 0, 1 and 2 fix the order albums, tracks, bio across the pivot.
		pivotControl = (WPPivotControl)findViewById(R.id.mPivot);
		pivotControl.setPageTitle(0, getString(R.string.top_albums)).
		setPageTitle(1, getString(R.string.top_tracks)).
		setPageTitle(2, getString(R.string.bio));

		backgroundLayout = (RelativeLayout) findViewById(R.id.background);

		
		
		Bundle extras = getIntent().getExtras();
		// The intent must carry extras holding "artist": missing extras fail here, and a missing
		// key makes the toUpperCase call below throw.
		artistName = extras.getString("artist");
		
		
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
		smallHeader.setText(artistName.toUpperCase());

		albumsList = (ListView)findViewById(R.id.ListView_listviewalbums);
		albumsList.setDividerHeight(0);
		albumsList.setSelector(R.drawable.nothumb);

		tracksList = (ListView)findViewById(R.id.ListView_listview);
		tracksList.setDividerHeight(0);
		tracksList.setSelector(R.drawable.nothumb);
		
		bioList = (ListView)findViewById(R.id.bio_here);
		bioList.setSelector(R.drawable.nothumb);
		bioList.setDividerHeight(0);
		
		// These calls are limited to API 14 and above. A friction of 0.0025, below the platform
		// default, lets flings travel farther before stopping.
		if (android.os.Build.VERSION.SDK_INT >= 14) 
		{
			bioList.setOverScrollMode(ListView.OVER_SCROLL_NEVER);
			bioList.setFriction(0.0025f);
			
			albumsList.setOverScrollMode(ListView.OVER_SCROLL_NEVER);
			albumsList.setFriction(0.0025f);
			
			tracksList.setOverScrollMode(ListView.OVER_SCROLL_NEVER);
			tracksList.setFriction(0.0025f);
			
			
		}

		new OtherDataTask(this).execute();
		imageLoader = new WebImageLoader(getApplicationContext());
		
		// Turns off the Last.fm client's response cache for calls made from here on.
		Caller.getInstance().setCache(null);

		new OtherDataTask(this).execute();
		new ArtistAlbumsTask(this).execute();
		new ArtistTracksTask(this).execute();
		// The bio task runs only when "otherdata_check" is on, default true; hideLoadingBarIfDone
		// reads the same key and default, so it never waits for a bio that was never requested.
		if (this.preferences.getBoolean("otherdata_check", true))
		new ArtistBioTask(this).execute();
		headerHeightPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 120, getResources().getDisplayMetrics());
			
	}

	/** Hides the loading bar once the albums, the tracks and (when it is loaded at all) the bio are in. */
	final void hideLoadingBarIfDone() {
		// Example: with "otherdata_check" off and albums and tracks loaded, the bar hides even
		// though loadedBio is still false.
		if (loadedAlbums && loadedTracks && (loadedBio || !preferences.getBoolean("otherdata_check", true)))
			loadingBar.setVisibility(View.GONE);
	}

	@Override
	public void onResume() {

		super.onResume();
		
		
		Intent pServiceIntent = new Intent(this.getApplicationContext(), PlaybackService.class);
		// A new connection is made on every resume; onPause unbinds it.
		serviceConnection = new FmaAlbumServiceConnection(this);
		// The service is started before it is bound because the bind uses flags 0, without
		// auto-create, so binding alone would not bring up a stopped service.
		startService(pServiceIntent);
		bindService(pServiceIntent, serviceConnection, 0);
		
		
		// The fullscreen and force-not-fullscreen flags are always switched as a pair, so the
		// window never carries both at once.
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
	    
	    // The unbind is wrapped because unbinding a connection that is not currently bound throws;
	    // that exception is ignored.
	    if (serviceConnection != null)
	    {
	    	try{
	    		unbindService(serviceConnection);
	    	}
	    	catch (Exception e)
	    	{}
	    }
    }
	
	
	@Override
	public void onDestroy()
	{
		
		
		backgroundLayout.removeCallbacks(null);
		// The background drawable is cleared and the adapters detached before the loader and view
		// are released, so no list or background keeps drawing from them.
		backgroundLayout.setBackgroundResource(0);

		albumsList.setAdapter(null);
		tracksList.setAdapter(null);
		bioList.setAdapter(null);

		
		if (imageLoader!=null) imageLoader.release();

		imageLoader = null;
		
		
		serviceConnection = null;
		
		MusicLibraryUtils.releaseView(backgroundLayout);
		
		super.onDestroy();
		
	}
	
	
    
}
