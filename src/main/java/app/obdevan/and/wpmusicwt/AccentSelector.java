/*
 * Shows the accent colour choices in a grid and hosts the media top bar inherited from
 * MediaActivity. onCreate wires the top bar views and builds the grid with an AccentAdapter.
 * onStart and onResume apply the "fullscreen_check" preference (default true) to the status bar,
 * clock and window flags. onResume also starts and binds PlaybackService with a fresh connection
 * that onPause unbinds, and recolours the volume text if the theme colour has changed. A volume
 * key first reveals the top bar and only adjusts the volume once the bar is visible; the menu key
 * is consumed.
 */
package app.obdevan.and.wpmusicwt;

import android.content.Intent;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.GridLayoutAnimationController;
import android.view.animation.TranslateAnimation;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.obdevan.customview.PlayPauseButton;

import com.taltelio.android.wp7ui.widget.WPDigitalClock;

/**
 * @description AccentSelector manages the accent theme selection GridView.
 */
public class AccentSelector extends MediaActivity {

	private GridView gridView;
	private TextView headerText;
	/**
	 * Fallback height only; onCreate overwrites it with the display height before it is used.
	 */
	private int screenHeight = 800;
	private AccentAdapter adapter;
	/**
	 * Used only as the divisor for columnWidth below; the grid itself is set to 4 columns.
	 */
	private int gridColumns = 7;
	private int gridPadding = 10;
	int columnWidth;
	private StatusBarController statusBar;
	/**
	 * Theme colour captured when the activity is created; onResume compares against it to detect a
	 * change made while this screen was away.
	 */
	private int accentColor = ThemeColors.getThemeColor();

	@Override
	protected void onStart() {
		super.onStart();
		// Created lazily on the first start and reused on later starts.
		if (statusBar == null)
			statusBar = new StatusBarController(getApplicationContext());
		// Any exception from the controller or the clock lookup is swallowed, leaving the status
		// bar as it was.
		try {
			if (statusBar.isSupported()) {
				if (preferences.getBoolean("fullscreen_check", true)) {

					statusBar.hide(ThemeColors.dimBlack);

					((WPDigitalClock) findViewById(R.id.statusbar))
							.setVisibility(View.INVISIBLE);

				} else {
					statusBar.restore();
				}
			} else {
				((WPDigitalClock) findViewById(R.id.statusbar))
						.setVisibility(View.VISIBLE);
			}
		} catch (Exception x) {

		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.accent_base_activity);

		screenHeight = getWindowManager().getDefaultDisplay().getHeight();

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

		gridView = (GridView) findViewById(R.id.grid1);
		gridView.setFadingEdgeLength(0);

		// Overscroll glow is disabled and fling friction lowered only on API level 14 and above.
		if (Build.VERSION.SDK_INT >= 14) {
			gridView.setOverScrollMode(GridView.OVER_SCROLL_NEVER);
			gridView.setFriction(.0025f);
		}

		headerText = (TextView) findViewById(R.id.TextView_small_header);
		headerText.setTypeface(FontManager.boldFont);
		headerText.setText(getString(R.string.accents).toUpperCase());

		super.initTopBar();

		GridView grid = gridView;

		if (Build.VERSION.SDK_INT >= 14) {

			gridView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
			grid.setOverScrollMode(GridView.OVER_SCROLL_NEVER);
		}

		grid.setPadding(0, 8, 0, 0);
		grid.setNumColumns(4);
		// Example: with an 800-pixel height, (800 - 10 * 7) / 7 = 104 after integer division, so
		// both spacings below become 10 pixels.
		columnWidth = (int) ((screenHeight - gridPadding * gridColumns) / gridColumns);
		grid.setHorizontalSpacing(columnWidth / 10);
		grid.setVerticalSpacing(columnWidth / 10);

		// Each cell fades in over 300 ms, staggered by 0.2 of that duration per column and per
		// row, when the grid is first laid out.
		AlphaAnimation anim = new AlphaAnimation(0f, 1f);
		anim.setDuration(300L);
		GridLayoutAnimationController mClipAnim = new GridLayoutAnimationController(
				anim, 0.2f, 0.2f);
		grid.setLayoutAnimation(mClipAnim);

		adapter = new AccentAdapter(this);
		grid.setAdapter(adapter);
		gridView.setSelector(R.drawable.nothumb);

	}

	@Override
	public void onResume() {
		super.onResume();

		// startService must come before bindService: binding uses flags 0, so the bind does not
		// create the service itself.
		Intent playbackService = new Intent(this, PlaybackService.class);
		// A new connection is made on every resume because onPause unbinds the previous one.
		this.serviceConnection = new FmaAlbumServiceConnection(this);
		startService(playbackService);
		bindService(playbackService, this.serviceConnection, 0);

		// Default true: show LinearLayout02 and go fullscreen; otherwise hide it and force the
		// system status bar to stay.
		if (preferences.getBoolean("fullscreen_check", true)) {

			((LinearLayout) findViewById(R.id.LinearLayout02))
					.setVisibility(View.VISIBLE);
			getWindow().addFlags(
					android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN);
			getWindow().clearFlags(
					android.view.WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);

		} else {

			((LinearLayout) findViewById(R.id.LinearLayout02))
					.setVisibility(View.GONE);
			getWindow().addFlags(
					android.view.WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
			getWindow().clearFlags(
					android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
		// Picks up a theme colour changed while this activity was paused.
		if (accentColor != ThemeColors.getThemeColor()) {
			accentColor = ThemeColors.getThemeColor();
			volumeText.setTextColor(accentColor);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		try {
			// Exceptions from unbinding, such as a connection that was never registered, are
			// ignored.
			unbindService(this.serviceConnection);
		} catch (Exception e) {
		}
	}

	@Override
	public void onStop() {
		super.onStop();

	}

	@Override
	public void onDestroy() {

		// Detaches the adapter before dropping the reference so the grid keeps nothing from it.
		gridView.setAdapter(null);
		adapter = null;
		MusicLibraryUtils.releaseView(findViewById(R.id.LinearLayout_background));
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Only volume up, volume down and menu are handled here; every other key goes to the
		// superclass.
		if ((keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) || (keyCode == KeyEvent.KEYCODE_VOLUME_UP)
				|| (keyCode == KeyEvent.KEYCODE_MENU)) {

			if (keyCode != KeyEvent.KEYCODE_MENU) {

				// The topcon row is hidden only when the service is bound and not playing; with no
				// service yet it stays visible.
				if ((this.playbackService != null) && (!this.playbackService.isPlaying())) {
					((LinearLayout) findViewById(R.id.topcon))
							.setVisibility(View.GONE);
				} else {

					((LinearLayout) findViewById(R.id.topcon))
							.setVisibility(View.VISIBLE);
				}

				// The first press while the bar is hidden only slides it in with the current
				// volume; the volume itself changes only on later presses.
				if (topControlBar.getVisibility() != View.VISIBLE) {

					// The level is zero-padded to two digits: 7 shows as "07", 12 as "12".
					String volume_text = String.valueOf(this.audioManager
							.getStreamVolume(AudioManager.STREAM_MUSIC));
					volumeText
							.setText(volume_text.length() < 2 ? ("0" + volume_text)
									: volume_text);
					// Slides the bar down from 450 pixels above its resting place over 200 ms.
					TranslateAnimation anim1 = new TranslateAnimation(0, 0,
							-450, 0);
					anim1.setDuration(200);
					topControlBar.setVisibility(View.VISIBLE);
					this.topBarShown = true;
					anim1.setAnimationListener(new AccentAnimationListener(this));

					topControlBar.startAnimation(anim1);
					return true;
				} else {

					// Restarting the hide timer keeps the bar up for a full period after each
					// press.
					this.hideTimer.cancel();
					this.hideTimer.start();
					if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {

						// Flags 0 means no system volume panel appears; the bar's text shows the
						// new level instead.
						this.audioManager.adjustStreamVolume(
								AudioManager.STREAM_MUSIC,
								AudioManager.ADJUST_LOWER, 0);
					} else {

						this.audioManager.adjustStreamVolume(
								AudioManager.STREAM_MUSIC,
								AudioManager.ADJUST_RAISE, 0);
					}
					String volume_text = String.valueOf(this.audioManager
							.getStreamVolume(AudioManager.STREAM_MUSIC));
					volumeText
							.setText(volume_text.length() < 2 ? ("0" + volume_text)
									: volume_text);
					return true;
				}
			} else {

				// The menu key is consumed without doing anything.
				return true;
			}
		} else {

			return super.onKeyDown(keyCode, event);
		}

	}
}
