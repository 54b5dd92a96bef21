/*
 * Full-screen player screen that plays a URI handed in by the intent that launched it. onCreate
 * loads the layout, looks up the controls, hides the extra buttons and registers an eject
 * receiver. Each onResume starts and binds PlaybackService. playIntentData and loadAlbumArt read
 * playbackService, so they only work once it is set. onPause unbinds and resets the views, and
 * onDestroy releases the receiver, artwork task and loader. Volume keys first slide in a top bar
 * showing the music volume, and change the volume only once that bar is visible.
 */
package app.obdevan.and.wpmusicwt;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;
import android.widget.ImageSwitcher;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import app.obdevan.customview.FFButton;
import app.obdevan.customview.FRButton;
import app.obdevan.customview.PlayPauseButton;

import com.taltelio.android.wp7ui.widget.WPDigitalClock;
import com.taltelio.android.wp7ui.widget.WPToast;

public class PlayerActivityIntent extends Activity {

	/**
	 * Null until assigned from outside these methods, and reset to null in onDestroy;
	 * playPrevious, playNext and loadAlbumArt dereference it without a check.
	 */
	PlaybackService playbackService;
	TextView artistNameText;
	TextView albumNameText;
	TextView songNameText;
	
	TextView durationText;
	TextView currentPosText;

	LinearLayout topControlBar;

	private AudioManager audioManager;
	private TextView volumeText;

	ImageButton dotButton;

	SharedPreferences preferences;
	
	PlayPauseButton playPauseButton;
	ImageSwitcher backgroundSwitcher;
	ImageSwitcher albumArtSwitcher;
	
	private FRButton rewindButton;
	private FFButton fastForwardButton;
	private ImageButton repeatButton;
	private ImageButton shuffleButton;
	private ImageButton loveButton;
	private ImageButton eqButton;
	private ImageButton homeButton;
	private ImageButton batteryButton;

	private ImageButton lyricsButton;

	private LinearLayout equalizerAnchor;
	private LinearLayout equalizerAnchor1;
	SeekBar seekBar;
	int position;

	boolean active = true;
	/**
	 * Captured when the activity object is built; onResume compares it with the current theme
	 * color and recolors the volume text only after a change.
	 */
	private int themeColor = ThemeColors.getThemeColor();

	final BroadcastReceiver mediaReceiver = new IntentPlayerTrackChangeReceiver(this);

	ServiceConnection serviceConnection;
	/**
	 * Cancelled in onPause and set to null in onDestroy.
	 */
	PlaybackProgressTimer hideTask = new PlaybackProgressTimer(this);
	/**
	 * Cancelled and restarted on each volume key press while the top bar is visible, so its
	 * countdown always runs from the latest press.
	 */
	final IntentPlayerSlideOutTimer volumeTimer = new IntentPlayerSlideOutTimer(this);
	String currentArtist;

	String currentAlbum;

	/**
	 * Registered in onCreate and unregistered in onDestroy, so it stays active for the whole
	 * activity instance, not just while resumed.
	 */
	private final BroadcastReceiver ejectReceiver = new IntentPlayerEjectReceiver(this);
	AlbumArtLoader artworkLoader;
	IntentArtworkTask artworkTask;
	private Dialog dialog;
	/**
	 * Pixel edge of the album art, computed once in onCreate from 200 dp.
	 */
	private int albumArtSize;
	private StatusBarController statusBarHelper;

	/**
	 * Only drops the reference; it does not unbind the service.
	 */
	void clearServiceConnection() {
		serviceConnection = null;
	}
	
	@Override
	protected void onStart() {
		super.onStart();

		// Created lazily on the first start and kept across later restarts.
		if (statusBarHelper == null)
			statusBarHelper = new StatusBarController(getApplicationContext());

		// Any exception from the helper or the view lookup is swallowed, which leaves the status
		// bar as it was.
		try {
			if (statusBarHelper.canHide()) {

				// The preference defaults to true, so with nothing saved the system bar gets the
				// dim background and the in-layout clock is hidden; without that, the helper
				// restores the bar.
				if (preferences.getBoolean("fullscreen_check", true)) {
					statusBarHelper.setBackgroundColor(ThemeColors.dimBlack);
					((WPDigitalClock) findViewById(R.id.statusbar))
							.setVisibility(View.INVISIBLE);
				} else {
					statusBarHelper.restore();
				}

			} else
				((WPDigitalClock) findViewById(R.id.statusbar))
						.setVisibility(View.VISIBLE);

		} catch (Exception ex) {
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		preferences = PreferenceManager.getDefaultSharedPreferences(getBaseContext());

		setContentView(R.layout.playerface_gallery);
		// Hardware volume keys act on the music stream while this activity is in front.
		setVolumeControlStream(AudioManager.STREAM_MUSIC);

		// 200 dp scaled by screen density and cut to an int; at density 1.5, for example, it gives
		// 300 pixels.
		albumArtSize = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 200,
				getResources().getDisplayMetrics());

		artworkLoader = new AlbumArtLoader(this, true);

		currentArtist = "";
		currentAlbum = "";

		rewindButton = (FRButton) findViewById(R.id.ImageButton01);
		playPauseButton = (PlayPauseButton) findViewById(R.id.ImageButton02);
		fastForwardButton = (FFButton) findViewById(R.id.ImageButton03);
		homeButton = (ImageButton) findViewById(R.id.homejumper);
		
		topControlBar = (LinearLayout) findViewById(R.id.topcontrolbar);
		// The volume bar starts hidden; onKeyDown slides it in on the first volume key press.
		topControlBar.setVisibility(View.GONE);

		equalizerAnchor = (LinearLayout) findViewById(R.id.equalizer_anchor);
		equalizerAnchor1 = (LinearLayout) findViewById(R.id.equalizer_anchor1);

		audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		volumeText = (TextView) findViewById(R.id.topbar_volumetext);
		volumeText.setTextColor(ThemeColors.getThemeColor());
		volumeText.setTypeface(FontManager.regularFont);

		dotButton = (ImageButton) findViewById(R.id.imageButton_dot);
		dotButton.setVisibility(View.INVISIBLE);
		
		lyricsButton = (ImageButton) findViewById(R.id.lyriks);
		lyricsButton.setVisibility(View.INVISIBLE);
		
		repeatButton = (ImageButton) findViewById(R.id.ImageButton_repeat);
		shuffleButton = (ImageButton)findViewById(R.id.ImageButton_shuffle );
		loveButton = (ImageButton)findViewById(R.id.ImageButton_love );
		eqButton = (ImageButton)findViewById(R.id.ImageButton_eq );
		batteryButton = (ImageButton)findViewById(R.id.battery_st );
		batteryButton.setVisibility(View.INVISIBLE);
		
		artistNameText = (TextView) findViewById(R.id.TextView_artistname);
		artistNameText.setTypeface(FontManager.lightFont);

		albumNameText = (TextView) findViewById(R.id.TextView_albumname);
		albumNameText.setTypeface(FontManager.lightFont);

		songNameText = (TextView) findViewById(R.id.TextView_songname);
		songNameText.setTypeface(FontManager.lightFont);

		currentPosText = (TextView) findViewById(R.id.Text_currentpos);
		currentPosText.setTypeface(FontManager.regularFont);

		durationText = (TextView) findViewById(R.id.Text_duration);
		durationText.setTypeface(FontManager.regularFont);

		backgroundSwitcher = (ImageSwitcher) findViewById(R.id.background);
		albumArtSwitcher = (ImageSwitcher) findViewById(R.id.ImageView_albumart);
		albumArtSwitcher.setInAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_in));
		albumArtSwitcher.setOutAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_out));
		// setFactory builds the switcher's child views; the fade animations set above play when it
		// switches between them.
		albumArtSwitcher.setFactory(new IntentPlayerImageViewFactory(this));
		albumArtSwitcher.setOnClickListener(new IntentPlayerSystemUiToggleListener(this));

		// Eject broadcasts carry a file: URI for the mount point, so the filter needs the file
		// scheme and a wildcard authority to match them at all.
		IntentFilter iF = new IntentFilter(
				Intent.ACTION_MEDIA_EJECT);
		iF.addDataScheme("file");
		iF.addDataAuthority("*", null);
		registerReceiver(ejectReceiver, iF);

		// Only the playback controls, the seek bar and the text views stay in use on this screen.
		repeatButton.setVisibility(View.INVISIBLE);
		shuffleButton.setVisibility(View.INVISIBLE);
		loveButton.setVisibility(View.INVISIBLE);
		eqButton.setVisibility(View.INVISIBLE);
		homeButton.setVisibility(View.INVISIBLE);
		dotButton.setVisibility(View.INVISIBLE);

		rewindButton.setOnClickListener(new ActionClickListener(this));

		playPauseButton.setOnClickListener(new IntentPlayerPlayPauseListener(this));

		fastForwardButton.setOnClickListener(new ControlClickListener(this));

		seekBar = (SeekBar) findViewById(R.id.SeekBar01);

		seekBar.setOnSeekBarChangeListener(new SeekBarListener(this));

		artistNameText.setOnClickListener(new EmptyClickListener(this));

		albumNameText.setOnClickListener(new NoOpClickListener(this));
	}

	void playPrevious() {
		// Passes false to the service's previous call; needs playbackService to be set.
		playbackService.previous(false);
	}

	void playNext() {
		playbackService.next();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Replaces the default window transition with fades on every resume.
		overridePendingTransition(R.anim.fade_in, R.anim.fade_out);

		// startService runs before bindService because flag 0 leaves out BIND_AUTO_CREATE, so the
		// bind only attaches to a service that is already running. Exceptions are swallowed, which
		// can leave serviceConnection set but not bound.
		try {
			Intent serviceIntent = new Intent(getApplicationContext(),
					PlaybackService.class);
			serviceConnection = new IntentPlayerServiceConnection(this);
			startService(serviceIntent);
			bindService(serviceIntent, serviceConnection, 0);
		} catch (Exception er) {
		}

		// When fullscreen is on, the layout shows its own status row and the window is forced
		// fullscreen; otherwise the row is hidden and the system bar is forced back. Each branch
		// clears the opposite flag so a flag from an earlier resume does not linger.
		if (preferences.getBoolean("fullscreen_check", true)){
			
			((LinearLayout) findViewById(R.id.LinearLayout05)).setVisibility(View.VISIBLE);
			getWindow().addFlags(
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
			getWindow().clearFlags(
					WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		}
		else{
			
			((LinearLayout) findViewById(R.id.LinearLayout05)).setVisibility(View.GONE);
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
	protected void onPause() {

		super.onPause();
		// unregisterReceiver throws IllegalArgumentException for a receiver that is not
		// registered; the catch lets the pause go on in that case.
		try {
			unregisterReceiver(mediaReceiver);
		} catch (Exception ex) {
			
		}


		try {
			// Also swallowed when the bind failed or the connection was cleared.
			unbindService(serviceConnection);
		} catch (Exception ex) {
			
		}

		hideTask.cancel();

		if (dialog != null) {
			dialog.cancel();
		}

		// Returns the screen to album art with a usable seek bar, so it comes back in that state
		// after a pause.
		equalizerAnchor.setVisibility(View.GONE);
		equalizerAnchor1.setVisibility(View.GONE);
		albumArtSwitcher.setVisibility(View.VISIBLE);
		seekBar.setEnabled(true);

	}

	@Override
	public void onDestroy() {
		unregisterReceiver(ejectReceiver);


		// cancel(true) may interrupt a running artwork task; the fields are then set to null so
		// the views and loader are no longer held.
		if (artworkTask != null) {
			artworkTask.cancel(true);
			artworkTask = null;
		}
		
		if ( artworkLoader != null ) artworkLoader.release();
		artworkLoader = null;
		hideTask = null;
		serviceConnection = null;
		playbackService = null;
		
		MusicLibraryUtils.releaseView(findViewById(R.id.foreground));
		
		MusicLibraryUtils.releaseView(backgroundSwitcher);
		MusicLibraryUtils.releaseView(findViewById(R.id.rellllllll));
		
		super.onDestroy();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, final KeyEvent event) {

		// Only the volume and menu keys are handled here; any other key goes to the default
		// handler.
		if ((keyCode == KeyEvent.KEYCODE_VOLUME_DOWN
				|| keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_MENU)) {

			if (keyCode == KeyEvent.KEYCODE_MENU) {

				// The menu key opens settings and is consumed.
				startActivity(new Intent(getApplicationContext(),
						SettingsActivity.class));

				return true;
			} else if (topControlBar.getVisibility() != View.VISIBLE) {

				// The first volume press while the bar is hidden only shows the current level and
				// slides the bar in; the volume itself does not change, and the key is consumed.
				String vol = String.valueOf(audioManager
						.getStreamVolume(AudioManager.STREAM_MUSIC));

				// Pads to two digits: volume 7 shows as "07", and 12 stays "12".
				if (vol.length() >= 2)
					volumeText.setText(vol);

				else
					volumeText.setText("0" + vol);

				// Slides the bar down from 100 pixels above its place into position over 200 ms.
				TranslateAnimation animation = new TranslateAnimation(0f, 0f,
						-100f, 0f);
				animation.setDuration(200);

				topControlBar.setVisibility(View.VISIBLE);
				animation.setAnimationListener(new TimerStartListener(this));
				topControlBar.startAnimation(animation);

				return true;

			} else {

				// Cancel followed by start restarts the slide-out countdown from this press.
				volumeTimer.cancel();
				volumeTimer.start();

				if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
					// Flag 0 changes the stream by one step without showing the system volume
					// panel; the level is then read back to refresh the text.
					audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
							AudioManager.ADJUST_LOWER, 0);
				} else {
					audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
							AudioManager.ADJUST_RAISE, 0);
				}

				String vol = String.valueOf(audioManager
						.getStreamVolume(AudioManager.STREAM_MUSIC));

				if (vol.length() >= 2)
					volumeText.setText(vol);

				else
					volumeText.setText("0" + vol);

				return true;

			}

		} else
			return super.onKeyDown(keyCode, event);
	}

	/* plays the uri this activity was started with, then clears the intent */
	void playIntentData() {
		// With no service, nothing happens and the intent data stays for a later call.
		if (playbackService != null) {
			Uri data = getIntent().getData();
			// A null or empty URI is ignored.
			if (data != null && data.toString().length() > 0) {
				String scheme = data.getScheme();
				// For file URIs the decoded filesystem path is opened; any other scheme, content
				// for example, is passed as the full URI string.
				String path = "file".equals(scheme) ? data.getPath() : data.toString();
				try {
					if ("content".equals(scheme)) {
						"media".equals(data.getAuthority());
					}
					// The queue is replaced by this one item before playback starts.
					playbackService.clearQueue();
					playbackService.open(path);
					playbackService.play();
					// Replaces the intent, so a repeated call finds no data and does not restart
					// playback.
					setIntent(new Intent());
				} catch (Exception ex) {
					// On any failure a toast is shown and the screen closes.
					WPToast.makeText(getApplicationContext(), R.string.zplayer_cannot_play_this).show();
					finish();
				}
			}
		}
	}

	void loadAlbumArt() {
		// Needs both playbackService and artworkLoader to be set; with no current track, the art
		// on screen is left as it is.
		if (playbackService.hasCurrentTrack()) {
			int albumId = playbackService.getAlbumId();
			// The album id is stored as the switcher's tag before the loader is given the
			// switcher, the id and the 200 dp size.
			albumArtSwitcher.setTag(Integer.valueOf(albumId));
			artworkLoader.displayView(albumId, albumArtSwitcher, albumArtSize);
		}
	}

}
