/*
 * Plays a single video streamed from the "url" extra and shows the "title" and "name" extras on
 * two lines. The touch and volume-key handling work as in the list player: a tap slides the bottom
 * bar in, a later tap slides both bars out, and the volume keys show the level in the top bar. The
 * skip buttons are hidden, and a ProgL view is placed in the loading frame. progressUpdater runs
 * only between onResume and onPause, and onDestroy stops playback and clears the views.
 */
package app.obdevan.and.wpmusicwt;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import app.obdevan.customview.PlayPauseButton;

public class VideoPodcastPlayer extends Activity {
	VideoView videoView;
	TextView positionText, volumeText, durationText;
	private TextView titleText;
	private ImageButton skipForwardButton, skipBackButton;
	PlayPauseButton playPauseButton;
	PodcastProgressTimer progressUpdater;
	SeekBar seekBar;
	AudioManager audioManager;
	LinearLayout topBar, bottomBar;
	FrameLayout loadingFrame;

	private StatusBarController fullscreenController;
	/**
	 * Cancelled when a touch hides the bars.
	 */
	final PodcastControlsTimer controlsTimer = new PodcastControlsTimer(this);
	
	private final BroadcastReceiver ejectReceiver = new VideoPodcastEjectReceiver(this);
	
	/**
	 * Time of the last show or hide of the bars; hiding is refused within 800 ms of it.
	 */
	long lastTouchTime = System.currentTimeMillis();
	/**
	 * Restarted on each volume key press while the top bar is already showing.
	 */
	PodcastIntroTimer volumeHideTimer = new PodcastIntroTimer(this);

	@Override
	protected void onStart() {
		super.onStart();

		if (fullscreenController == null)
			fullscreenController = new StatusBarController(getApplicationContext());
		fullscreenController.clear();
	}

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);

		setContentView(R.layout.videolandscape);
		videoView = (VideoView) findViewById(R.id.lVideoView01);
		playPauseButton = (PlayPauseButton) findViewById(R.id.video_lplay);
		playPauseButton.setAlpha(100);
		skipForwardButton = (ImageButton) findViewById(R.id.video_lskipf);
		// The ImageView alpha scale runs from 0 to 255, so 230 leaves the skip buttons nearly
		// opaque.
		skipForwardButton.setAlpha(230);
		skipBackButton = (ImageButton) findViewById(R.id.video_lskipb);
		skipBackButton.setAlpha(230);
		topBar = (LinearLayout) findViewById(R.id.topcontrolbar);
		topBar.setVisibility(View.GONE);
		bottomBar = (LinearLayout) findViewById(R.id.bottomcontrolbar);
		// On API 14 and up, this requests that the system navigation bar be hidden.
		if(Build.VERSION.SDK_INT >= 14) bottomBar.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
		loadingFrame = (FrameLayout) findViewById(R.id.loadingframe);
		positionText = (TextView) findViewById(R.id.video_lposition);
		positionText.setTypeface(FontManager.regularFont);
		durationText = (TextView) findViewById(R.id.video_duration);
		durationText.setTypeface(FontManager.regularFont);
		seekBar = (SeekBar) findViewById(R.id.video_lseekbar);
		volumeText = (TextView) findViewById(R.id.topbar_volumetext);
		volumeText.setTypeface(FontManager.regularFont);
		volumeText.setTextColor(ThemeColors.getThemeColor());
		audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		titleText = (TextView) findViewById(R.id.topbar_tracktitle);
		titleText.setTypeface(FontManager.lightFont);

		IntentFilter iF = new IntentFilter(Intent.ACTION_MEDIA_EJECT);
		iF.addDataScheme("file");
		iF.addDataAuthority("*", null);
		registerReceiver(ejectReceiver, iF);
		this.setVolumeControlStream(AudioManager.STREAM_MUSIC);		

		progressUpdater = new PodcastProgressTimer(this);
		// onDestroy removes this view again.
		loadingFrame.addView(new ProgL(getApplicationContext()));
		Bundle extras = getIntent().getExtras();
		// The intent must carry "url", "title" and "name"; a missing title or name throws. A title
		// "Episode" and name "Show" give the text "Episode\nShow".
		videoView.setVideoURI(Uri.parse(extras.getString("url")));
		titleText.setText(extras.getString("title").concat("\n").concat(extras.getString("name")));
		titleText.setLines(2);
		// setSingleLine(false) lifts the line limit, so setMaxLines(2) after it puts the two-line
		// cap back.
		titleText.setSingleLine(false);
		titleText.setMaxLines(2);		
		// VideoView starts playing once the stream is prepared, so this can run before the
		// listeners are attached.
		videoView.start();
		
		videoView.setOnErrorListener(new PodcastErrorListener(this));
		// Keeps the screen on while the video surface is shown.
		videoView.getHolder().setKeepScreenOn(true);

		videoView.setOnPreparedListener(new PodcastPreparedListener(this));

		seekBar.setOnSeekBarChangeListener(new PodcastSeekListener(this));

		videoView.setOnCompletionListener(new PodcastCompletionListener(this));

		videoView.setOnTouchListener(new PodcastTouchListener(this));

		playPauseButton.setOnClickListener(new PodcastPlayPauseListener(this));
		// Both skip buttons are hidden because there is only one item.
		skipBackButton.setVisibility(View.INVISIBLE);
		skipForwardButton.setVisibility(View.INVISIBLE);
	}

	// Shows the bottom controls on touch, or hides both bars once they have been visible for a while
	static void onVideoTouched(VideoPodcastPlayer player, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if (player.bottomBar.getVisibility() != View.VISIBLE) {
				player.lastTouchTime = System.currentTimeMillis();
				TranslateAnimation intropan = new TranslateAnimation(0, 0, 300, 0);
				intropan.setDuration(500);
				player.bottomBar.setVisibility(View.VISIBLE);
				intropan.setAnimationListener(new PodcastStartListener(player));
				player.bottomBar.startAnimation(intropan);
			} else if (player.lastTouchTime + 800 < System.currentTimeMillis()) {
				player.lastTouchTime = System.currentTimeMillis();
				player.controlsTimer.cancel();
				TranslateAnimation outroTop = new TranslateAnimation(0, 0, 0, -300);
				outroTop.setDuration(500);
				outroTop.setAnimationListener(new PodcastControlsOutListener(player));
				if (player.topBar.getVisibility() == View.VISIBLE)
					player.topBar.startAnimation(outroTop);
				TranslateAnimation outroBottom = new TranslateAnimation(0, 0, 0, 300);
				outroBottom.setDuration(500);
				outroBottom.setAnimationListener(new PodcastSystemUiListener(player));
				if (player.bottomBar.getVisibility() == View.VISIBLE)
					player.bottomBar.startAnimation(outroBottom);
			}
			String vol = String.valueOf(player.audioManager
					.getStreamVolume(AudioManager.STREAM_MUSIC));
			// Pads the volume to two digits, so 5 shows as "05".
			player.volumeText.setText(vol.length() < 2 ? "0" + vol : vol);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled;
		if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == KeyEvent.KEYCODE_VOLUME_UP) {

			if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN)
				audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
						AudioManager.ADJUST_LOWER, 0);
			else
				audioManager
						.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE,
								0);

			if (topBar.getVisibility() != View.VISIBLE) {
				String vol = String.valueOf(audioManager
						.getStreamVolume(AudioManager.STREAM_MUSIC));
				volumeText.setText(vol.length() < 2 ? "0" + vol : vol);

				// The top bar slides down from 300 px above over 200 ms.
				TranslateAnimation intropan = new TranslateAnimation(0, 0, -300, 0);
				intropan.setDuration(200);
				topBar.setVisibility(View.VISIBLE);
				intropan.setAnimationListener(new PodcastSecondaryStartListener(this));
				topBar.startAnimation(intropan);
			} else {
				// While the bar is up, each press restarts the hide timer and refreshes the level.
				volumeHideTimer.cancel();
				volumeHideTimer.start();
				String vol = String.valueOf(audioManager
						.getStreamVolume(AudioManager.STREAM_MUSIC));
				volumeText.setText(vol.length() < 2 ? "0" + vol : vol);
			}
			handled = true;
		} else
			handled = super.onKeyDown(keyCode, event);
		return handled;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Started here and cancelled in onPause, so position updates run only while the activity
		// is in the foreground.
		progressUpdater.start();
	}

	@Override
	protected void onPause() {
		super.onPause();
		progressUpdater.cancel();
		videoView.pause();
	}

	@Override
	public void onDestroy() {
		unregisterReceiver(ejectReceiver);
		loadingFrame.removeAllViews();
		loadingFrame.removeCallbacks(null);
		// Releases the media player before the reference is dropped.
		videoView.stopPlayback();
		videoView.removeCallbacks(null);
		videoView = null;
		MusicLibraryUtils.releaseView(this.findViewById(R.id.RelativeLayout01));
		super.onDestroy();
	}
}
