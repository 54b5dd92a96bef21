/*
 * Shows a summary of the media library: the numbers of music tracks, albums, artists, playlists
 * and videos. onCreate queries each MediaStore table for ids only, joins the counts into five
 * lines, colors and enlarges each number with spans, and stores the result in summaryText before
 * it creates LibrarySummaryAdapter with this activity. The top bar, status bar and service binding
 * work as in the other media screens. onPause finishes the activity, so the counts are computed
 * again on every visit.
 */
package app.obdevan.and.wpmusicwt;

import android.content.Intent;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.obdevan.customview.PlayPauseButton;

import com.taltelio.android.wp7ui.widget.WPDigitalClock;

import java.text.DecimalFormat;

public class LibraryInfoXtra extends MediaActivity{
	private ListView trackList;
	private LibrarySummaryAdapter adapter;
	private StatusBarController statusBarHelper;
	private TextView smallHeader, largeHeader;
	/**
	 * Styled summary built in onCreate; it is assigned before the adapter is created.
	 */
	SpannableString summaryText;
	private int accentColor;
	
	public LibraryInfoXtra(){
		super();
		accentColor = ThemeColors.getThemeColor();
	}
	
	@Override
	protected void onStart(){
		super.onStart();
	if(this.statusBarHelper == null){
			statusBarHelper = new StatusBarController(this.getApplicationContext());
		}	
		
		try{
			// With fullscreen on, a supported status bar is tinted dimBlack and the in-app clock
			// is hidden; otherwise the bar is hidden, or the clock is shown where the bar is not
			// supported. Exceptions are ignored.
			if(this.statusBarHelper.isSupported()){
				if(preferences.getBoolean("fullscreen_check", true)){
					statusBarHelper.show(ThemeColors.dimBlack);
					((WPDigitalClock) this.findViewById(R.id.statusbar)).setVisibility(View.INVISIBLE);	
				}else{
					statusBarHelper.hide();
				}
			}else{
				((WPDigitalClock) this.findViewById(R.id.statusbar)).setVisibility(View.VISIBLE);
			}
		}catch(Exception e){
		}	
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_baseview);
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
		
		
		smallHeader = (TextView)findViewById(R.id.TextView_small_header);
		smallHeader.setTypeface(FontManager.boldFont);
		smallHeader.setText(getString(R.string.library_info).toUpperCase());
		
		largeHeader = (TextView)findViewById(R.id.TextView_large_header);
		largeHeader.setTypeface(FontManager.lightFont);
		largeHeader.setText(getString(R.string.media).toLowerCase());
		super.initTopBar();
		trackList = (ListView)findViewById(R.id.ListView01);
		trackList.setSelector(R.drawable.nothumb);
		trackList.setFadingEdgeLength(0);
		trackList.setDividerHeight(0);
		if(Build.VERSION.SDK_INT >= 14){
			trackList.setOverScrollMode(ListView.OVER_SCROLL_NEVER);
			trackList.setFriction(0.0025f);
		}
		int color = ThemeColors.getThemeColor();
		
		StringBuilder builder = new StringBuilder();
		// Groups thousands, e.g. 12345 becomes "12,345" in a locale whose grouping separator is a
		// comma.
		DecimalFormat formatter = new DecimalFormat("#,###");
		String[] projection = new String[]{
	        MediaStore.Audio.Media._ID,
	    };
		// Only rows with IS_MUSIC=1 are counted as tracks, so other audio in the store is left
		// out.
		Cursor cursor = this.getContentResolver().query(MediaStore.Audio.
				Media.EXTERNAL_CONTENT_URI, projection, 
				MediaStore.Audio.Media.IS_MUSIC + "=1", null, null);	
		// A null cursor is counted as 0 instead of failing, and each cursor is closed as soon as
		// its count is read.
		int no = cursor != null ? cursor.getCount() : 0;
		if(cursor != null) cursor.close();
		builder.append(formatter.format(no) + " TRACKS\n");
		
		
		projection = new String[]{
	        MediaStore.Audio.Albums._ID,
	    };
		cursor = this.getContentResolver().query(MediaStore.Audio.
				Albums.EXTERNAL_CONTENT_URI, projection, 
				null, null, null);	
		no = cursor != null ? cursor.getCount() : 0;
		if(cursor != null) cursor.close();
		builder.append(formatter.format(no) + " ALBUMS" + "\n");
		
		projection = new String[]{
	        MediaStore.Audio.Artists._ID,
	    };
		cursor = this.getContentResolver().query(MediaStore.Audio.
				Artists.EXTERNAL_CONTENT_URI, projection, 
				null, null, null);	
		no = cursor != null ? cursor.getCount() : 0;
		if(cursor != null) cursor.close();
		builder.append(formatter.format(no) + " ARTISTS" + "\n");
		
		projection = new String[]{
	        MediaStore.Audio.Playlists._ID,
	    };
		cursor = this.getContentResolver().query(MediaStore.Audio.
				Playlists.EXTERNAL_CONTENT_URI, projection, 
				null, null, null);	
		no = cursor != null ? cursor.getCount() : 0;
		if(cursor != null) cursor.close();
		builder.append(formatter.format(no) + " PLAYLISTS" + "\n");
		
		projection = new String[]{
	        MediaStore.Video.Media._ID,
	    };
		cursor = this.getContentResolver().query(MediaStore.Video.
				Media.EXTERNAL_CONTENT_URI, projection, 
				null, null, null);	
		no = cursor != null ? cursor.getCount() : 0;
		if(cursor != null) cursor.close();
		builder.append(formatter.format(no) + " VIDEOS");
		
		
		// Example text: "1,234 TRACKS\n56 ALBUMS\n…". " TRACKS" starts at index 5, so the first
		// spans cover "1,234", indices 0 to 5.
		SpannableString summary = new SpannableString(builder);
		
		int start, end;
		
		start = 0;
		end = builder.indexOf(" TRACKS");

		summary.setSpan(new ForegroundColorSpan(color), start, end, 0);
		summary.setSpan(new RelativeSizeSpan(3.0f), start, end, 0 );
		// Skipping the 7 characters of " TRACKS" lands on the newline, index 12 in the example, so
		// the next spans cover "\n56" up to " ALBUMS" at 15. Each later step skips its own label
		// length (7, 8, 10) in the same way.
		start = end + 7;
		end = builder.indexOf(" ALBUMS");

		summary.setSpan(new ForegroundColorSpan(color), start, end , 0);
		summary.setSpan(new RelativeSizeSpan(3.0f), start, end, 0 );
		
		start = end + 7;
		end = builder.indexOf(" ARTISTS");

		summary.setSpan(new ForegroundColorSpan(color), start, end, 0);
		// This size span starts one character past the newline, at the first digit after
		// "ALBUMS\n", while the color span starts at the newline.
		summary.setSpan(new RelativeSizeSpan(3.0f), builder.indexOf("ALBUMS") + 7, end, 0 );
		
		start = end + 8;
		end = builder.indexOf(" PLAYLISTS");

		summary.setSpan(new ForegroundColorSpan(color), start, end, 0);
		summary.setSpan(new RelativeSizeSpan(3.0f), start, end, 0 );
		
		start = end + 10;
		end = builder.indexOf(" VIDEOS");

		summary.setSpan(new ForegroundColorSpan(color), start, end, 0);
		summary.setSpan(new RelativeSizeSpan(3.0f), start, end, 0 );
		
		this.summaryText = summary;

		adapter = new LibrarySummaryAdapter(this, (byte) 0);
		trackList.setAdapter(adapter);
		
		
	}
	
	
	@Override
	public void onResume(){
		super.onResume();
		final Intent srv = new Intent(this, PlaybackService.class);
		serviceConnection = new LibraryServiceConnection(this);
		startService(srv);
		// Flags of 0 do not create the service, so startService comes first to make sure it is
		// running.
		bindService(srv, serviceConnection, 0);
		if(preferences.getBoolean("fullscreen_check", true)){
			((LinearLayout)findViewById(R.id.LinearLayout02)).setVisibility(View.VISIBLE);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		}else{
			((LinearLayout)findViewById(R.id.LinearLayout02)).setVisibility(View.GONE);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
		// Repaints the volume text only if the theme color changed since the last paint.
		if(accentColor != ThemeColors.getThemeColor()){
			accentColor = ThemeColors.getThemeColor();
			volumeText.setTextColor(accentColor);

		}
		
	}
	@Override
	public void onPause(){
		super.onPause();
		try{unbindService(serviceConnection);}catch(Exception e){}
		// Finishing on every pause means the screen is never resumed; coming back creates it again
		// with fresh counts.
		if(!this.isFinishing()){
			finish();
		}
		
	}
	
	@Override
	public void onDestroy(){
		trackList.setAdapter(null);
		MusicLibraryUtils.releaseView(findViewById(R.id.background));
		
		super.onDestroy();
	}
		

}
