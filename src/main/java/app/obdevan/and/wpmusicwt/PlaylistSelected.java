/*
 * List screen for the members of one playlist, launched with a "playlist" title and an "id" in its
 * extras. onCreate sets up the header, the inherited top bar and the list. Each onResume starts
 * and binds PlaybackService, and showPlaylist builds the adapter from whatever playbackService
 * holds at that moment. onPause unbinds, and onDestroy detaches and releases the adapter.
 */
package app.obdevan.and.wpmusicwt;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.obdevan.customview.PlayPauseButton;

import com.taltelio.android.wp7ui.widget.WPDigitalClock;

public class PlaylistSelected extends MediaActivity {

	ListView playlistView;

	/**
	 * Taken from the "id" extra; getInt returns 0 when the key is absent.
	 */
	int playlistId;

	PlaylistMembersAdapter playlistAdapter;

	private TextView smallHeaderText;

	private TextView largeHeaderText;

	private StatusBarController statusBarHelper;

	Boolean hasTracks = false;
	/**
	 * Captured when the activity object is built; onResume recolors the volume text only when the
	 * theme color has changed since then.
	 */
	private int themeColor = ThemeColors.getThemeColor();

	@Override
	protected void onStart() {
		super.onStart();
		
		// Created lazily on the first start; exceptions below are swallowed, which leaves the
		// status bar unchanged.
		if (statusBarHelper == null)
			statusBarHelper = new StatusBarController(getApplicationContext());
		
		try {
			if ( statusBarHelper.canHide() ) {
				
				if (preferences.getBoolean("fullscreen_check", true)) {
					statusBarHelper.setBackgroundColor(ThemeColors.dimBlack);
					((WPDigitalClock) findViewById(R.id.statusbar)).setVisibility(View.INVISIBLE);
					}
					else {
						statusBarHelper.restore();
					}
				
			}
			else ((WPDigitalClock) findViewById(R.id.statusbar)).setVisibility(View.VISIBLE);
			
		} catch ( Exception ex ) {
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_baseview);

		// The launching intent must carry extras with a "playlist" string; a null bundle or a
		// missing title ends in a NullPointerException below.
		Bundle extras = getIntent().getExtras();

		
		topControlBar = (LinearLayout) findViewById(R.id.topcontrolbar);
		topControlBar.setVisibility(View.GONE);
		playPauseButton = (PlayPauseButton) findViewById(R.id.topbar_play);
		skipForwardButton = (ImageButton) findViewById(R.id.topbar_skipf);
		skipBackButton = (ImageButton) findViewById(R.id.topbar_skipb);
		trackProgressText = (TextView) findViewById(R.id.topbar_trackprog);
		trackProgressText.setEllipsize(null);
		trackTitleText = (TextView) findViewById(R.id.topbar_tracktitle);
		trackTitleText.setTypeface(FontManager.lightFont);
		volumeText = (TextView) findViewById(R.id.topbar_volumetext);
		volumeText.setTypeface(FontManager.regularFont);
		volumeText.setTextColor(ThemeColors.getThemeColor());

		smallHeaderText = (TextView) findViewById(R.id.TextView_small_header);
		smallHeaderText.setTypeface(FontManager.boldFont);
		smallHeaderText.setText(getString(R.string.playlist).toUpperCase());

		largeHeaderText = (TextView) findViewById(R.id.TextView_large_header);
		largeHeaderText.setTypeface(FontManager.lightFont);

			largeHeaderText.setText(extras.getString("playlist")
					.toLowerCase());

		playlistId = extras.getInt("id");

		// Called only after the top-bar fields above have been assigned.
		super.initTopBar();

		playlistView = (ListView) findViewById(R.id.ListView01);
		playlistView.setSelector(R.drawable.nothumb);
		playlistView.setFadingEdgeLength(0);
		playlistView.setDividerHeight(0);
		
		// On API 14 and later, the overscroll glow is turned off and friction is lowered from the
		// default 0.015, so flings travel farther.
		if ( Build.VERSION.SDK_INT >= 14 ) {
			playlistView.setOverScrollMode(View.OVER_SCROLL_NEVER);
			playlistView.setFriction(0.0025f);
		}
		
	}

	void showPlaylist() {
		// Uses the service reference held at call time; a previous adapter is replaced without
		// being released.
		playlistAdapter = new PlaylistMembersAdapter(this, playlistId, playbackService);
		playlistView.setAdapter(playlistAdapter);
	}

	@Override
	public void onResume() {
		super.onResume();

		Intent serviceIntent = new Intent(this, PlaybackService.class);
		serviceConnection = new PlaylistServiceConnection(this);
		// startService comes first because bindService with flag 0 only attaches to a service that
		// is already running.
		startService(serviceIntent);
		bindService(serviceIntent, serviceConnection, 0);

		// The default of true forces fullscreen and shows the layout's own status row; otherwise
		// the row is hidden and the system bar is forced back.
		if (preferences.getBoolean("fullscreen_check", true)){
			
			((LinearLayout) findViewById(R.id.LinearLayout02)).setVisibility(View.VISIBLE);
			getWindow().addFlags(
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
			getWindow().clearFlags(
					WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		}
		else{
			
			((LinearLayout) findViewById(R.id.LinearLayout02)).setVisibility(View.GONE);
			getWindow().addFlags(
					WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
			getWindow().clearFlags(
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
		
		if (themeColor != ThemeColors.getThemeColor()) {
			themeColor = ThemeColors.getThemeColor();
			volumeText.setTextColor(themeColor);
		}

	}
	
	@Override
	public void onPause() {
		super.onPause();
		

		try {
			// Swallows the exception thrown when there is no live binding to undo.
			unbindService(serviceConnection);
		} catch (Exception ex) {
			
		}
	}

	@Override
	public void onDestroy() {

		// The list is detached before the adapter is released, so it stops requesting rows from
		// it.
		playlistView.setAdapter(null);

		if (playlistAdapter != null) {
			playlistAdapter.release();
		}

		playlistAdapter = null;
		
		MusicLibraryUtils.releaseView(findViewById(R.id.background));

		super.onDestroy();

	}

}
