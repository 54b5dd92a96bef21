/*
 * Full-screen player that steps through MediaStore video ids handed over in the intent extras
 * "array" and "position". playAt looks up one id, loads its content URI into the VideoView, sets
 * the title and dims the skip buttons at the ends of the list. Touches slide the bottom control
 * bar in or slide both bars out, and the volume keys change the music stream and show the level in
 * a top bar. PlaybackService is bound on each resume and unbound on pause; the eject receiver
 * lives from onCreate to onDestroy.
 */
package app.obdevan.and.wpmusicwt;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.database.Cursor;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import app.obdevan.customview.FFButton;
import app.obdevan.customview.FRButton;
import app.obdevan.customview.PlayPauseButton;

import com.taltelio.android.wp7ui.widget.WPToast;

public class VideoPlayer extends Activity {
	VideoView videoView;
	TextView positionText, volumeText, durationText;
	private TextView titleText;
	private FRButton rewindButton;
	private FFButton forwardButton;
	PlayPauseButton playPauseButton;
	VideoProgressTimer seekUpdater;
	SeekBar seekBar;
	AudioManager audioManager;
	LinearLayout topBar, bottomBar;
	private StatusBarController fullscreenController;
	/**
	 * Started each time playAt loads a video and cancelled when a touch hides the bars.
	 */
	final VideoControlsTimer controlsTimer = new VideoControlsTimer(this);
	/**
	 * Replaced in onCreate by the "array" extra.
	 */
	private int[] playlistIds = new int[1];
	/**
	 * The column order matters: playAt reads index 0 as the title and index 4 as the row id.
	 */
	private String[] mediaColumns = new String[] { MediaStore.Video.VideoColumns.TITLE,
			MediaStore.Video.VideoColumns.DATE_ADDED, MediaStore.Video.VideoColumns.DURATION,
			MediaStore.Video.VideoColumns.SIZE, MediaStore.Video.VideoColumns._ID,
			MediaStore.Video.VideoColumns.RESOLUTION };
	private final BroadcastReceiver ejectReceiver = new EjectReceiver(this);
	int currentIndex = 0;
	/**
	 * Time of the last show or hide of the bars; hiding is refused within 800 ms of it.
	 */
	long lastTouchTime = System.currentTimeMillis();
	/**
	 * Restarted on each volume key press while the top bar is already showing.
	 */
	VideoIntroTimer volumeHideTimer = new VideoIntroTimer(this);
	protected ServiceConnection serviceConnection;
	protected PlaybackService playbackService;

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
		forwardButton = (FFButton) findViewById(R.id.video_lskipf);
		rewindButton = (FRButton) findViewById(R.id.video_lskipb);
		// Both skip buttons start dimmed; playAt undims them based on the position in the list.
		forwardButton.setDimmed(true);
		rewindButton.setDimmed(true);
		topBar = (LinearLayout) findViewById(R.id.topcontrolbar);
		topBar.setVisibility(View.GONE);
		bottomBar = (LinearLayout) findViewById(R.id.bottomcontrolbar);
		positionText = (TextView) findViewById(R.id.video_lposition);
		positionText.setTypeface(FontManager.regularFont);
		durationText = (TextView) findViewById(R.id.video_duration);
		durationText.setTypeface(FontManager.regularFont);
		volumeText = (TextView) findViewById(R.id.topbar_volumetext);
		volumeText.setTypeface(FontManager.regularFont);
		volumeText.setTextColor(ThemeColors.getThemeColor());
		audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		titleText = (TextView) findViewById(R.id.topbar_tracktitle);
		titleText.setTypeface(FontManager.lightFont);
		titleText.setSingleLine(true);

		IntentFilter iF = new IntentFilter(Intent.ACTION_MEDIA_EJECT);
		// Eject broadcasts carry a file: URI, so the filter needs this scheme, with any authority,
		// to receive them.
		iF.addDataScheme("file");
		iF.addDataAuthority("*", null);
		registerReceiver(ejectReceiver, iF);
		// Hardware volume keys then act on the music stream while this activity is in front.
		this.setVolumeControlStream(AudioManager.STREAM_MUSIC);
		Bundle extras = getIntent().getExtras();
		// The intent must carry extras with an int array "array" and an int "position"; missing
		// extras throw here.
		this.playlistIds = extras.getIntArray("array");

		// Runs before seekUpdater, seekBar and the listeners below are set.
		playAt(extras.getInt("position"));

		seekUpdater = new VideoProgressTimer(this);
		seekBar = (SeekBar) findViewById(R.id.video_lseekbar);

		seekBar.setOnSeekBarChangeListener(new SeekListener(this));

		videoView.setOnCompletionListener(new CompletionListener(this));

		videoView.setOnTouchListener(new TouchListener(this));

		playPauseButton.setOnClickListener(new PlayPauseListener(this));

		rewindButton.setOnClickListener(new RewindListener(this));

		forwardButton.setOnClickListener(new ForwardListener(this));
	}

	/**
	 * An index outside the array only clamps currentIndex; nothing is loaded or played. For a list
	 * of 3 ids, index 0 dims rewind and undims forward, 2 undims rewind and dims forward, and 1
	 * undims both. With one id, index 0 dims rewind and forward stays as it was.
	 */
	final void playAt(int index) {
		if (index < 0)
			currentIndex = 0;
		else if (index > playlistIds.length - 1)
			currentIndex = playlistIds.length - 1;
		else {
			currentIndex = index;
			if (index == 0) {
				rewindButton.setDimmed(true);
				if (playlistIds.length > 1)
					forwardButton.setDimmed(false);
			} else if (index == playlistIds.length - 1) {
				rewindButton.setDimmed(false);
				forwardButton.setDimmed(true);
			} else {
				rewindButton.setDimmed(false);
				forwardButton.setDimmed(false);
			}
			Cursor cursor = null;
			try {
				// Selects the single row whose _ID equals the playlist id; the sort order has no
				// effect on one row.
				cursor = this.getContentResolver().query(
						MediaStore.Video.Media.EXTERNAL_CONTENT_URI, mediaColumns,
						MediaStore.Video.Media._ID + " =? ",
						new String[] { String.valueOf(playlistIds[currentIndex]) },
						MediaStore.Video.Media.DATE_ADDED + " DESC");

				// With no matching row no URI is set, and getString below then throws, which lands
				// in the catch.
				if (cursor.moveToFirst()) {
					// The content URI is the external video URI with the row id appended, so id 42
					// gives ".../video/media/42".
					Uri video = Uri.withAppendedPath(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
							String.valueOf(cursor.getInt(4)));
					videoView.setVideoURI(video);
					videoView.setOnErrorListener(new ErrorListener(this));
				}
				titleText.setText(cursor.getString(0).toUpperCase());
				cursor.close();
				videoView.start();
				controlsTimer.start();
			} catch (Exception ex) {
				// Any failure in the lookup or start closes the player and shows an error toast.
				this.finish();
				WPToast.makeText(getApplicationContext(), R.string.error_reading_tags).show();
			} finally {
				// Also closes the cursor when an exception skipped the close above.
				if (cursor != null)
					cursor.close();
			}
		}
	}

	// Shows the bottom controls on touch, or hides both bars once they have been visible for a while
	static void onVideoTouched(VideoPlayer player, MotionEvent event) {
		// Only the initial press counts; moves and releases are ignored.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if (player.bottomBar.getVisibility() != View.VISIBLE) {
				player.lastTouchTime = System.currentTimeMillis();
				// The bottom bar slides up from 300 px below its place over 500 ms.
				TranslateAnimation intropan = new TranslateAnimation(0, 0, 300, 0);
				intropan.setDuration(500);
				player.bottomBar.setVisibility(View.VISIBLE);
				intropan.setAnimationListener(new ControlsShowListener(player));
				player.bottomBar.startAnimation(intropan);
			} else if (player.lastTouchTime + 800 < System.currentTimeMillis()) {
				player.lastTouchTime = System.currentTimeMillis();
				player.controlsTimer.cancel();
				TranslateAnimation outroTop = new TranslateAnimation(0, 0, 0, -300);
				outroTop.setDuration(500);
				outroTop.setAnimationListener(new VideoHideListener(player));
				// Each slide-out runs only on a bar that is currently visible.
				if (player.topBar.getVisibility() == View.VISIBLE)
					player.topBar.startAnimation(outroTop);
				TranslateAnimation outroBottom = new TranslateAnimation(0, 0, 0, 300);
				outroBottom.setDuration(500);
				outroBottom.setAnimationListener(new BottomBarHideListener(player));
				if (player.bottomBar.getVisibility() == View.VISIBLE)
					player.bottomBar.startAnimation(outroBottom);
			}
			String vol = String.valueOf(player.audioManager
					.getStreamVolume(AudioManager.STREAM_MUSIC));
			// The volume is padded to two digits, so 7 shows as "07" and 12 stays "12".
			player.volumeText.setText(vol.length() < 2 ? "0" + vol : vol);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled;
		// Both volume keys are consumed and return true; other keys go to the default handling.
		if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == KeyEvent.KEYCODE_VOLUME_UP) {

			// A flag value of 0 keeps the system volume panel hidden; the top bar shows the level
			// instead.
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

				// The top bar slides down from 450 px above over 200 ms.
				TranslateAnimation intropan = new TranslateAnimation(0, 0, -450, 0);
				intropan.setDuration(200);
				topBar.setVisibility(View.VISIBLE);
				intropan.setAnimationListener(new VolumeShowListener(this));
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
		// Started before binding because a bind with flags 0 does not create the service.
		Intent playbackService = new Intent(getApplicationContext(), PlaybackService.class);
		this.serviceConnection = new PlayerConnection(this);
		startService(playbackService);
		bindService(playbackService, this.serviceConnection, 0);
	}

	@Override
	protected void onPause() {
		super.onPause();
		try {
			unbindService(this.serviceConnection);
		} catch (Exception Ex) {// Stack trace for debugging
			Ex.printStackTrace();
		}
		// The progress updates stop and the video pauses whenever the activity leaves the
		// foreground.
		seekUpdater.cancel();
		videoView.pause();
	}

	@Override
	public void onDestroy() {
		// Pairs with the registration in onCreate.
		unregisterReceiver(ejectReceiver);
		videoView = null;
		MusicLibraryUtils.releaseView(this.findViewById(R.id.RelativeLayout01));
		super.onDestroy();
	}
}
