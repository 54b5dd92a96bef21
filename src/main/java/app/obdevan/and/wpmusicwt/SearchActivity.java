/*
 * Shows search results for the term passed in the launching intent's "term" extra, on a three-page
 * pivot of artists, albums and songs, with the shared top playback bar starting hidden. onCreate
 * builds the header and the bar. onResume starts and binds the playback service and reapplies the
 * fullscreen, jump-tile and theme-colour preferences. onPause unbinds the service, and onDestroy
 * detaches list adapters and releases the view tree.
 */
package app.obdevan.and.wpmusicwt;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.obdevan.customview.PlayPauseButton;

import com.taltelio.android.wp7ui.widget.WPPivotControl;

public class SearchActivity extends MediaActivity{
	private WPPivotControl pivotControl;
	private ListView songList;
	private ListView artistList;
	private ListView albumList;
	private String searchTerm="am";
	private int themeColor = ThemeColors.getThemeColor();
	/**
	 * Static, so every instance shares one value; it is reloaded from the showjumptile_check
	 * preference, default true, on each resume.
	 */
	static boolean showJumpTile=true;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_pivot);
		pivotControl = (WPPivotControl) findViewById(R.id.mPivot);
		TextView headerText = (TextView) findViewById(R.id.TextView_small_header);
		headerText.setTypeface(FontManager.boldFont);
		Bundle b = getIntent().getExtras(); 
		searchTerm = b.getString("term");
		// The header quotes the term, so a "term" extra of "rock" gives MEDIA LIKE 'rock'.
		headerText.setText("MEDIA LIKE '".concat(searchTerm).concat("'"));
		pivotControl.setPageTitle(0, getString(R.string.artists)).setPageTitle(1, getString(R.string.albums)).setPageTitle(2, getString(R.string.songs));
		topControlBar = (LinearLayout)findViewById(R.id.topcontrolbar);
		topControlBar.setVisibility(View.GONE);
		playPauseButton=(PlayPauseButton) findViewById(R.id.topbar_play);
		skipForwardButton=(ImageButton)findViewById(R.id.topbar_skipf);
		skipBackButton=(ImageButton)findViewById(R.id.topbar_skipb);
		trackProgressText=(TopTrackTitle)findViewById(R.id.topbar_trackprog);
		trackProgressText.setEllipsize(null);
		trackTitleText=(TextView)findViewById(R.id.topbar_tracktitle);
		trackTitleText.setTypeface(FontManager.lightFont);
		volumeText=(TextView)findViewById(R.id.topbar_volumetext);
		volumeText.setTypeface(FontManager.regularFont);
		volumeText.setTextColor(ThemeColors.getThemeColor());
		// The inherited top-bar fields are all assigned above, before initTopBar runs.
		super.initTopBar();
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		setIntent(intent);
	}
	
	
	@Override
	public void onResume() {
		super.onResume();
		Intent bindIntent = new Intent(getApplicationContext(),
				PlaybackService.class);
		serviceConnection = new SearchServiceConnection(this);
		startService(bindIntent);
		// Binding with flags 0 does not create the service, so startService just before it is what
		// brings the service up.
		bindService(bindIntent, serviceConnection, 0);
		if(preferences.getBoolean("fullscreen_check", true)){
			((LinearLayout)findViewById(R.id.LinearLayout02)).setVisibility(View.VISIBLE);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		}else{
			((LinearLayout)findViewById(R.id.LinearLayout02)).setVisibility(View.GONE);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
		showJumpTile = preferences.getBoolean("showjumptile_check", true);
		// themeColor was captured when the activity was built, so the volume text is only
		// recoloured when the accent changed while the activity was away.
		if(themeColor!=ThemeColors.getThemeColor()){
			themeColor=ThemeColors.getThemeColor();
			volumeText.setTextColor(themeColor);
		}
		
	}


	@Override
	public void onPause() {
		super.onPause();
		try{
			// unbindService throws when the connection is not registered, and that is ignored
			// here.
			unbindService(serviceConnection);
		}catch(Exception e){}
	}

	@Override
	public void onDestroy() {	
		// The lists may never have been given adapters, hence the null checks; the adapters are
		// cleared before the view tree is released.
		if(albumList!=null) albumList.setAdapter(null);
		if(songList!=null) songList.setAdapter(null);
		if(artistList!=null) artistList.setAdapter(null);
		try{
			MusicLibraryUtils.releaseView(findViewById(R.id.backend));
		}catch(Exception e){}
		super.onDestroy();
	}
}
