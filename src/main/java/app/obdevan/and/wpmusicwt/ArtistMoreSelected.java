/*
 * Shows an artist page whose pivot has four titled pages (events, songs, bio, similar), with the
 * artist name from the launching intent as an uppercase header. onCreate wires the shared top-bar
 * fields and the list styling, and may start a BackgroundBitmapTask. onResume starts and binds
 * PlaybackService and applies the fullscreen preference, onPause unbinds, and onDestroy detaches
 * the adapters and the background. A list click asks the bound service to play the artist from the
 * clicked position, then opens PlayerActivity.
 */
package app.obdevan.and.wpmusicwt;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.obdevan.customview.PlayPauseButton;

import com.taltelio.android.wp7ui.widget.WPDigitalClock;
import com.taltelio.android.wp7ui.widget.WPPivotControl;

import java.io.IOException;

public class ArtistMoreSelected extends MediaActivity implements AdapterView.OnItemClickListener {

	private StatusBarController statusBarHelper;
	private ListView albumList;
	private ListView trackList;
	private TextView headerText;
	RelativeLayout background;
	String artistName = "";
	private WPPivotControl pivot;
	
	private ListView bioList;
	private GridView similarGrid;
	/**
	 * Theme color captured at construction; onResume compares it with the current one, so the
	 * volume text is recolored only after the theme changed.
	 */
	private int textColor;

	public ArtistMoreSelected() {
		this.textColor = ThemeColors.getThemeColor();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Created once and reused on later onStart calls; any exception from it or from the clock
		// lookup is swallowed, so onStart always finishes.
		if (statusBarHelper == null) {
			statusBarHelper = new StatusBarController(getApplicationContext());
		}
		try {
			if (statusBarHelper.isEnabled()) {
				// The preference counts as true when unset. In fullscreen the helper draws its own
				// bar and the layout clock is made INVISIBLE, which still keeps its space.
				if (preferences.getBoolean("fullscreen_check", true)) {
					statusBarHelper.show(ThemeColors.dimBlack);
					((WPDigitalClock) findViewById(R.id.statusbar))
							.setVisibility(View.INVISIBLE);
				} else {
					statusBarHelper.hide();
				}
			} else {
				((WPDigitalClock) findViewById(R.id.statusbar))
						.setVisibility(View.VISIBLE);
			}
		} catch (Exception ignore) {

		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.scrollpaneartist_selected);
		
		pivot = (WPPivotControl) findViewById(R.id.mPivot);
		pivot.setPageTitle(0, getString(R.string.events))
		.setPageTitle(1, getString(R.string.songs))
		.setPageTitle(2, getString(R.string.bio))
		.setPageTitle(3, getString(R.string.similar));
		
		background = (RelativeLayout) findViewById(R.id.background);
		
		topControlBar = (LinearLayout) findViewById(R.id.topcontrolbar);
		topControlBar.setVisibility(View.GONE);
		audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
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
		headerText = (TextView) findViewById(R.id.TextView_small_header);
		headerText.setTypeface(FontManager.boldFont);
		// The launching intent must carry extras with an "artist" string; without it, toUpperCase
		// throws a NullPointerException.
		artistName = getIntent().getExtras().getString("artist");
		headerText.setText(artistName.toUpperCase());

		albumList = (ListView) findViewById(R.id.ListView_listviewalbums);
		trackList = (ListView) findViewById(R.id.ListView_listview);
		bioList = (ListView) findViewById(R.id.bio_here);
		bioList.setSelector(R.drawable.nothumb);
		bioList.setDividerHeight(0);
		// The overscroll and friction calls only run on API 14 and up; a friction of 0.0025 is
		// below the platform default, so flings coast farther.
		if (Build.VERSION.SDK_INT >= 14) {
			bioList.setOverScrollMode(View.OVER_SCROLL_NEVER);
			bioList.setFriction(0.0025f);
			trackList.setOverScrollMode(View.OVER_SCROLL_NEVER);
			trackList.setFriction(0.0025f);
			albumList.setOverScrollMode(View.OVER_SCROLL_NEVER);
			albumList.setFriction(0.0025f);
		}
		if (preferences.getBoolean("otherdata_check", true))
			new BackgroundBitmapTask(this, (byte) 0).execute();
		similarGrid = (GridView) findViewById(R.id.ListView_similarartists);
		similarGrid.setSelector(R.drawable.nothumb);
		
	}

	@Override
	public void onResume() {
		super.onResume();
		// bindService is called with flags 0, so it does not create the service; calling
		// startService first keeps the service running for the bind and past onPause.
		Intent intent = new Intent(getApplicationContext(),
				PlaybackService.class);
		serviceConnection = new PlayerServiceConnection(this);
		// Start the service so that it stays around
		startService(intent);
		// Bind to it.
		bindService(intent, serviceConnection, 0);
		// FLAG_FULLSCREEN and FLAG_FORCE_NOT_FULLSCREEN contradict each other, so each branch adds
		// one and clears the other.
		if (preferences.getBoolean("fullscreen_check", true)) {
			((LinearLayout) findViewById(R.id.LinearLayout02))
					.setVisibility(View.VISIBLE);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			getWindow().clearFlags(
					WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		} else {
			((LinearLayout) findViewById(R.id.LinearLayout02))
					.setVisibility(View.GONE);
			getWindow().addFlags(
					WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
		if (textColor != ThemeColors.getThemeColor()) {
			textColor = ThemeColors.getThemeColor();
			volumeText.setTextColor(textColor);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Unbinding throws if the connection was never bound; that and any other exception is
		// ignored.
		try {
			unbindService(serviceConnection);
		} catch (Exception ignored) {

		}
	}

	@Override
	public void onDestroy() {
		background.removeCallbacks(null);
		// Removes this activity's hold on the background drawable and on each list's adapter
		// before super.onDestroy runs.
		background.setBackgroundResource(0);
		albumList.setAdapter(null);
		trackList.setAdapter(null);
		similarGrid.setAdapter(null);
		bioList.setAdapter(null);
		MusicLibraryUtils.releaseView(background);
		super.onDestroy();
	}

	@Override
	public void onItemClick(AdapterView parent, View clickedView, int position,
			long id) {
		Intent intent = new Intent(getApplicationContext(),
				PlayerActivity.class);
		// Any of the three exceptions from playArtist is ignored, so PlayerActivity opens whether
		// or not playback started; position is the clicked row index.
		try {
			playbackService.playArtist(artistName, position);
		} catch (IllegalArgumentException e) {
		} catch (IllegalStateException e) {
		} catch (IOException e) {
		}
		startActivity(intent);
	}
}
