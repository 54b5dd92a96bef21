/*
 * Runs the full-screen music player screen. onCreate picks one of two layouts from a preference,
 * looks up the controls and wires each to a listener object built with this activity. onResume
 * starts and binds PlaybackService, registers the power and battery receiver, and applies the
 * fullscreen, equalizer and extra-data preferences; onPause undoes the binding and receivers, and
 * onDestroy cancels tasks and drops references. Methods that repaint controls (repeat, shuffle,
 * next-track labels, album art, equalizer) read their state from the playbackService field, and
 * the static helpers take the activity as an argument so the separate listener and task classes
 * can call back into it. Volume keys drive a top overlay, and every touch passes through a swipe
 * detector whose directions 3 and 4 pause and skip.
 */
package app.obdevan.and.wpmusicwt;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.media.AudioManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import app.obdevan.customview.FFButton;
import app.obdevan.customview.FRButton;
import app.obdevan.customview.LyricsButton;
import app.obdevan.customview.PlayPauseButton;
import app.util.VerticalSeekBar;

import com.taltelio.android.wp7ui.widget.WPDigitalClock;

/**
 * This class handles almost all the UI interactions and renders appropriate
 * data from the PlaybackService
 */
public class PlayerActivity extends Activity implements View.OnClickListener,
		ViewSwitcher.ViewFactory, SwipeListener {

	ScrollHelper scrollHelper;
	private AudioManager audioManager;
	/**
	 * Service that all playback actions go through. pausePlayback, skipTrack, onSwipe,
	 * updateTrackLabels and buildEqualizer dereference it without a check, so they need it set
	 * first; updateRepeatButton and updateShuffleButton do nothing while it is null, and onDestroy
	 * clears it.
	 */
	PlaybackService playbackService;
	/**
	 * Volume overlay. It is hidden in onCreate, and its visibility decides in onKeyDown whether a
	 * volume key only reveals it or actually changes the volume.
	 */
	LinearLayout topControlBar;
	/**
	 * Holds the visible equalizer band bars that buildEqualizer creates; equalizerAnchor1 holds
	 * the matching transparent bars. onPause hides both.
	 */
	LinearLayout equalizerAnchor;
	LinearLayout equalizerAnchor1;

	String currentUrl;

	boolean firstRun = true;
	ImageButton shuffleButton;
	ImageButton loveButton;
	ImageButton eqButton;
	ImageButton repeatButton;
	ImageButton homeButton;
	ImageSwitcher backgroundSwitcher;
	ImageSwitcher albumArtSwitcher;
	ImageButton lyricsDotButton;
	ImageButton batteryButton;
	LyricsButton lyricsButton;
	ServiceConnection serviceConnection;
	SharedPreferences preferences;
	Handler uiHandler = new Handler();
	boolean progressUpdatesEnabled = true;
	long currentTrackId;
	// Request code of the artist image gallery
	int cursorColumnIndex;
	ArtistBackgroundTask albumArtTask;
	private FFButton nextButton;
	/**
	 * When true, buildEqualizer returns without touching either anchor; the Boolean is unboxed in
	 * that check.
	 */
	Boolean equalizerDisabled = false;
	private FRButton previousButton;
	PlayPauseButton playPauseButton;
	AlbumArtLoader artLoader;
	private SwipeGestureListener touchHelper;
	int pendingState;
	int selectedPosition;
	Dialog dialog;
	private TextView volumeTextView;
	VolumeFadeTask volumeFadeTask;
	SeekBar seekBar;
	LyricsTask lyricsTask;
	TextView currentPositionView;
	TextView durationView;
	private TextView nextTrackLabel1;
	private TextView nextTrackLabel2;

	// Various strings used to show info on track
	String currentArtist;
	TextView artistNameView;
	String currentTitle;
	TextView albumNameView;
	TextView songNameView;
	Cursor cursor;

	private StatusBarHelper statusBarHelper;

	// Alpha levels for the control buttons
	private final int mediumAlpha = 130;
	private final int brightAlpha = 210;
	private final int dimAlpha = 80;
	private final int fullAlpha = 250;

	// Size of album art, set based on density independent pixel
	private int dimension200;

	/**
	 * Unregistered in onPause inside a try block, so a call while it is not registered has no
	 * visible effect.
	 */
	final BroadcastReceiver statusReceiver = new StatusReceiver(this);

	UpdateTask updateTask = new UpdateTask(this);

	/**
	 * MediaStore columns for audio queries: row id, title and artist, in that order.
	 */
	final String[] projectionColumns = new String[] { MediaStore.Audio.Media._ID,
			MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.ARTIST };

	final VolumeHideTimer volumeHideTimer = new VolumeHideTimer(this);

	/**
	 * Registered in onCreate and unregistered in onDestroy, so it stays active for the whole life
	 * of the activity, unlike powerReceiver, which is paired with onResume and onPause.
	 */
	private final BroadcastReceiver ejectReceiver = new BatteryReceiver(this);

	int lastTrackIndex = 0;

	private BroadcastReceiver powerReceiver = new PowerStateReceiver(this);

	/**
	 * Theme colour captured when the activity is built; onResume compares it with the current
	 * theme so the volume text is recoloured only after a change.
	 */
	private int themeColor = ThemeColors.getThemeColor();
	RefreshTask refreshTask = new RefreshTask(this);
	/**
	 * Album id whose art was last requested. Starting at 0 means the first real album id triggers
	 * a load, and repeated tracks from one album do not.
	 */
	int currentAlbumArtId = 0;
	/**
	 * Set to true only when onActivityResult starts a LoadTrackTask; other results, exceptions and
	 * clearActivityResultFlag reset it to false.
	 */
	boolean fromActivityResult = false;
	
	/**
	 * Lets other classes drop the connection reference held here.
	 */
	static void clearServiceConnection(PlayerActivity activity) {
		activity.serviceConnection = null;
	}

	/**
	 * Lets a long click on the given view open the HTC sound enhancer
	 * settings, if that screen exists on the device.
	 */
	private boolean attachEnhancerLongClick(View eqButton) {
		// Returns true only when some activity resolves the intent; none of the callers here use
		// the result, and when nothing resolves, the view's long-click listener is left as it was.
		boolean worked;
		Intent intent = new Intent("com.htc.HtcSoundEnhancerSetting.ShowSettingPage");
		// Check if the activity where intent is directed to actually exists
		if (!getPackageManager().queryIntentActivities(intent, 0).isEmpty()) {
			worked = true;
			eqButton.setOnLongClickListener(new LongClickLaunchListener(this, intent));
		} else
			worked = false;
		return worked;
	}

	@Override
	protected void onStart() {

		super.onStart();
		// The helper is created once and reused on later restarts. This runs after onCreate, so
		// preferences is already loaded. With a helper available and fullscreen_check on (default
		// true), the real status bar is tinted and the in-layout clock is hidden.
		if (statusBarHelper == null) {
			statusBarHelper = new StatusBarHelper(getApplicationContext());
		}
		// Any exception from the helper or the view lookup is swallowed, so the status bar keeps
		// whatever state it had.
		try {
			if (statusBarHelper.isAvailable()) {
				if (preferences.getBoolean("fullscreen_check", true)) {
					// Tint the status bar
					statusBarHelper.applyTint(ThemeColors.dimBlack);
					// Hide the dummy status bar textview
					((WPDigitalClock) findViewById(R.id.statusbar)).setVisibility(View.INVISIBLE);
				} else {
					statusBarHelper.clearTint();
				}
			} else {
				// Simply show the dummy status bar
				((WPDigitalClock) findViewById(R.id.statusbar)).setVisibility(View.VISIBLE);
			}
		} catch (Exception e) {
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Loaded first because both the layout choice below and onStart read it.
		preferences = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
		// Check which layout to use
		if (preferences.getBoolean("newplayer", false)) {
			setContentView(R.layout.playerface_version2);
		} else
			setContentView(R.layout.playerface_gallery);
		// Volume keys control the music stream
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		// Used for setting volume
		audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
		// Maximum height/width of album art in pixels
		dimension200 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 200,
				getResources().getDisplayMetrics());
		artLoader = new AlbumArtLoader(this, true);
		// Initialize the swiping helper
		touchHelper = new SwipeGestureListener(this, this);
		currentArtist = "";
		currentTitle = "";
		// Initialize primary playback buttons
		previousButton = (FRButton) findViewById(R.id.ImageButton01);
		playPauseButton = (PlayPauseButton) findViewById(R.id.ImageButton02);
		nextButton = (FFButton) findViewById(R.id.ImageButton03);
		homeButton = (ImageButton) findViewById(R.id.homejumper);
		topControlBar = (LinearLayout) findViewById(R.id.topcontrolbar);
		// The overlay starts hidden; the first volume key press in onKeyDown slides it in.
		topControlBar.setVisibility(View.GONE);
		equalizerAnchor = (LinearLayout) findViewById(R.id.equalizer_anchor);
		equalizerAnchor1 = (LinearLayout) findViewById(R.id.equalizer_anchor1);
		seekBar = (SeekBar) findViewById(R.id.SeekBar01);
		// Initialize volume controller (Top overlay)
		volumeTextView = (TextView) findViewById(R.id.topbar_volumetext);
		volumeTextView.setTypeface(FontManager.regularFont);
		lyricsDotButton = (ImageButton) findViewById(R.id.imageButton_dot);
		lyricsDotButton.setVisibility(View.INVISIBLE);
		lyricsButton = (LyricsButton) findViewById(R.id.lyriks);
		lyricsButton.setVisibility(View.INVISIBLE);
		repeatButton = (ImageButton) findViewById(R.id.ImageButton_repeat);
		shuffleButton = (ImageButton) findViewById(R.id.ImageButton_shuffle);
		loveButton = (ImageButton) findViewById(R.id.ImageButton_love);
		eqButton = (ImageButton) findViewById(R.id.ImageButton_eq);
		batteryButton = (ImageButton) findViewById(R.id.battery_st);
		batteryButton.setVisibility(View.INVISIBLE);
		artistNameView = (TextView) findViewById(R.id.TextView_artistname);
		artistNameView.setTypeface(FontManager.lightFont);
		albumNameView = (TextView) findViewById(R.id.TextView_albumname);
		albumNameView.setTypeface(FontManager.lightFont);
		songNameView = (TextView) findViewById(R.id.TextView_songname);
		songNameView.setTypeface(FontManager.lightFont); // Fonts!
		currentPositionView = (TextView) findViewById(R.id.Text_currentpos);
		currentPositionView.setTypeface(FontManager.regularFont);
		durationView = (TextView) findViewById(R.id.Text_duration);
		durationView.setTypeface(FontManager.regularFont);
		backgroundSwitcher = ((ImageSwitcher) findViewById(R.id.background));
		// With this activity as factory, makeView supplies the centre-cropped full-size image
		// views; the album art switcher uses its own factory below.
		backgroundSwitcher.setFactory(this);
		backgroundSwitcher.setInAnimation(AnimationUtils.loadAnimation(getApplicationContext(),
				R.anim.slo_fade_in));
		backgroundSwitcher.setOutAnimation(AnimationUtils.loadAnimation(getApplicationContext(),
				R.anim.slo_fade_out));
		// To allow fade transition for album art
		albumArtSwitcher = ((ImageSwitcher) findViewById(R.id.ImageView_albumart));
		albumArtSwitcher.setInAnimation(AnimationUtils.loadAnimation(getApplicationContext(),
				R.anim.fade_in));
		albumArtSwitcher.setOutAnimation(AnimationUtils.loadAnimation(getApplicationContext(),
				R.anim.fade_out));
		albumArtSwitcher.setFactory(new ImageViewFactory(this));
		albumArtSwitcher.setOnClickListener(new SystemUiToggleListener(this));

		// SYSTEM_UI_FLAG_LOW_PROFILE needs API 14. onResume later replaces the visibility with the
		// saved "UI" preference.
		if (Build.VERSION.SDK_INT >= 14 && preferences.getBoolean("dimUI", false)) {
			// Dim the navigation bar
			getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
		}
		volumeTextView.setTextColor(ThemeColors.getThemeColor()); // Make volume
																	// text
																	// respect
																	// theme
																	// color
		// Initialize Labels for next track
		PlaylistDialogListener trackLabelListener = new PlaylistDialogListener(this);
		nextTrackLabel1 = (TextView) findViewById(R.id.TextView_nextrack0);
		nextTrackLabel1.setTypeface(FontManager.regularFont);
		// Black at alpha 130 of 255, about half opacity.
		nextTrackLabel1.setTextColor(Color.argb(130, 0, 0, 0));
		nextTrackLabel1.setOnClickListener(trackLabelListener);
		nextTrackLabel2 = (TextView) findViewById(R.id.TextView_nextrack1);
		nextTrackLabel2.setTypeface(FontManager.regularFont);
		nextTrackLabel2.setOnClickListener(trackLabelListener);
		nextTrackLabel2.setTextColor(Color.argb(130, 0, 0, 0));
		// The song title opens the same dialog listener as the two next-track labels.
		songNameView.setOnClickListener(trackLabelListener);
		// Add media eject listener
		IntentFilter filter = new IntentFilter(Intent.ACTION_MEDIA_EJECT);
		// Eject broadcasts carry a file: URI for the mount point, so the filter needs the file
		// scheme and a wildcard authority to match them.
		filter.addDataScheme("file");
		filter.addDataAuthority("*", null);
		registerReceiver(ejectReceiver, filter);
		// Set listeners to buttons
		repeatButton.setOnClickListener(this);
		shuffleButton.setOnClickListener(this);
		loveButton.setOnClickListener(this);
		homeButton.setOnClickListener(new MiniLauncherClickListener(this));
		lyricsDotButton.setOnClickListener(new ArtistGalleryClickListener(this));
		lyricsButton.setOnClickListener(new InfoDialogClickListener(this));
		// From API 14, beats_audio decides what a long press on the equalizer button does: open
		// the enhancer screen if it exists, or use EqLongClickListener. Below API 9, where the
		// platform equalizer effect is unavailable, the button is hidden.
		if (Build.VERSION.SDK_INT >= 14) {
			if (preferences.getBoolean("beats_audio", false))
				attachEnhancerLongClick(eqButton);
			else
				eqButton.setOnLongClickListener(new EqLongClickListener(this));
		}
		if (Build.VERSION.SDK_INT < 9)
			eqButton.setVisibility(View.INVISIBLE);
		previousButton.setOnClickListener(new PreviousClickListener(this));
		playPauseButton.setOnClickListener(new PlayerPlayPauseListener(this));
		// The next button is routed through onClick (case ImageButton03) rather than a dedicated
		// listener.
		nextButton.setOnClickListener(this);
		seekBar.setOnSeekBarChangeListener(new PlayerSeekListener(this));
		artistNameView.setOnClickListener(new ArtistOpenListener(this));
		albumNameView.setOnClickListener(new AlbumOpenListener(this));
	}

	/**
	 * Called by onSwipe for direction 3.
	 */
	final void pausePlayback() {
		playbackService.pause();
	}

	static void skipTrack(PlayerActivity activity) {
		activity.playbackService.next();
	}

	/**
	 * Resets the lyrics controls to alpha 160 and the love, equalizer and home buttons to their
	 * resting levels, then repaints shuffle and repeat; updateShuffleButton also refreshes the
	 * next-track labels.
	 */
	static void refreshControls(PlayerActivity activity) {
		activity.lyricsButton.setAlpha(160);
		activity.lyricsDotButton.setAlpha(160);
		activity.loveButton.setAlpha(activity.dimAlpha);
		activity.eqButton.setAlpha(activity.dimAlpha);
		activity.homeButton.setAlpha(activity.mediumAlpha);
		activity.updateShuffleButton();
		activity.updateRepeatButton();
	}

	@Override
	protected void onResume() {
		super.onResume();
		overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
		// The fade task cancelled in onPause is started again here if one exists.
		if (volumeFadeTask != null)
			volumeFadeTask.start();
		try {
			// bindService uses flags 0, without BIND_AUTO_CREATE, so it does not create the
			// service itself; startService comes first so the service is running before the bind.
			// A new connection object is made on each resume and unbound in onPause, and any
			// exception is swallowed.
			Intent i = new Intent(getApplicationContext(), PlaybackService.class);
			serviceConnection = new PlayerActivityServiceConnection(this);
			startService(i);
			bindService(i, serviceConnection, 0);
		} catch (Exception e) {
		}
		// Restore the saved system UI visibility
		if (Build.VERSION.SDK_INT >= 14)
			getWindow().getDecorView().setSystemUiVisibility(preferences.getInt("UI", 0));

		// Apply power changes listener
		IntentFilter filter = new IntentFilter();
		// ACTION_BATTERY_CHANGED is a sticky broadcast, so registering delivers the latest battery
		// state at once. The receiver is unregistered at the end of onPause.
		filter.addAction(Intent.ACTION_POWER_CONNECTED);
		filter.addAction(Intent.ACTION_POWER_DISCONNECTED);
		filter.addAction(Intent.ACTION_BATTERY_CHANGED);
		filter.addAction(Intent.ACTION_BATTERY_LOW);
		filter.addAction(Intent.ACTION_BATTERY_OKAY);
		registerReceiver(powerReceiver, filter);

		// Each branch sets one fullscreen flag and clears the opposite one, so FLAG_FULLSCREEN and
		// FLAG_FORCE_NOT_FULLSCREEN are never both set. LinearLayout05 is shown only in
		// fullscreen.
		if (preferences.getBoolean("fullscreen_check", true)) {
			((LinearLayout) (findViewById(R.id.LinearLayout05))).setVisibility(View.VISIBLE);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			getWindow().clearFlags(android.view.WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		} else {
			((LinearLayout) (findViewById(R.id.LinearLayout05))).setVisibility(View.GONE);
			getWindow()
					.addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}

		// Only the volume text is recoloured here; equalizer bars take the current theme colour
		// each time buildEqualizer builds them.
		if (themeColor != ThemeColors.getThemeColor()) {
			// Immediately update volume bar and etc.
			this.themeColor = ThemeColors.getThemeColor();
			this.volumeTextView.setTextColor(themeColor);
		}

		// Eq button
		if ((boolean) preferences.getBoolean("eq_check", false)) {
			// When beats_audio is on, only the long-press launcher is attached here. Otherwise a
			// short click goes to onClick, which swaps between the equalizer panel and the album
			// art.
			eqButton.setVisibility(View.VISIBLE);
			// Beats audio check
			if (preferences.getBoolean("beats_audio", false))
				attachEnhancerLongClick(eqButton);
			else {
				eqButton.setOnClickListener(this);
			}
		} else {
			eqButton.setVisibility(View.INVISIBLE);
		}
		// Get our other data
		if (preferences.getBoolean("otherdata_check", true))
			new VisibilityCheckThread(this).start();
		else
			lyricsDotButton.setVisibility(View.INVISIBLE);

	}

	@Override
	protected void onPause() {
		super.onPause();
		// unregisterReceiver throws IllegalArgumentException for a receiver that is not
		// registered, hence the try block; unbindService is guarded the same way.
		try {
			unregisterReceiver(statusReceiver);
		} catch (Exception e) {
		}
		try {
			unbindService(serviceConnection);
		} catch (Exception e) {
		}
		updateTask.cancel();
		if (volumeFadeTask != null)
			volumeFadeTask.cancel();
		if (dialog != null)
			dialog.cancel();
		// The screen is reset to its non-equalizer state, with the panels hidden, the album art
		// shown and the seek bar enabled, so the next resume starts from a known layout.
		equalizerAnchor.setVisibility(View.GONE);
		equalizerAnchor1.setVisibility(View.GONE);
		albumArtSwitcher.setVisibility(View.VISIBLE);
		// re-enable the seekbar
		seekBar.setEnabled(true);
		unregisterReceiver(powerReceiver);
	}

	@Override
	public void onDestroy() {
		// Background tasks are cancelled with interruption allowed before their references are
		// cleared.
		if (lyricsTask != null) {
			lyricsTask.cancel(true);
		}
		lyricsTask = null;
		if (scrollHelper != null)
			scrollHelper.release();
		// Pairs with the registration in onCreate.
		unregisterReceiver(ejectReceiver);
		if (albumArtTask != null) {
			albumArtTask.cancel(true);
			albumArtTask = null;
		}
		if (artLoader != null)
			artLoader.release();
		artLoader = null;
		updateTask = null;
		volumeFadeTask = null;
		serviceConnection = null;
		touchHelper.release();
		touchHelper = null;
		preferences = null;

		playbackService = null;
		// These views are released before super.onDestroy while findViewById can still find them.
		MusicLibraryUtils.releaseView((View) findViewById(R.id.foreground));
		MusicLibraryUtils.releaseView((View) backgroundSwitcher);
		MusicLibraryUtils.releaseView((View) findViewById(R.id.rellllllll));
		super.onDestroy();
	}

	/**
	 * Handle events for hardware keys / buttons
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Keys other than volume and menu fall through to the default handling. The menu key opens
		// settings. The first volume press only reveals the overlay, without changing the volume;
		// later presses while it is visible change the volume by one step.
		if (keyCode != KeyEvent.KEYCODE_VOLUME_DOWN && keyCode != KeyEvent.KEYCODE_VOLUME_UP
				&& keyCode != KeyEvent.KEYCODE_MENU) {
			return super.onKeyDown(keyCode, event);
		} else if (keyCode == KeyEvent.KEYCODE_MENU) {
			// Open preferences ()
			startActivity(new Intent(getApplicationContext(), SettingsActivity.class));
			return true;
		} else if (this.topControlBar.getVisibility() != View.VISIBLE) {
			// shows the overlay layout
			String value = String.valueOf(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
			// Pads to two digits: a level of 7 shows "07" and 12 stays "12".
			volumeTextView.setText(value.length() < 2 ? "0" + value : value);
			// Slides the bar down from 100 px above its place over 200 ms; it is made visible
			// before the animation starts so it can be drawn.
			TranslateAnimation anim = new TranslateAnimation(0, 0, -100, 0);
			anim.setDuration(200);
			this.topControlBar.setVisibility(View.VISIBLE);
			anim.setAnimationListener(new FlipAnimationListener(this));
			this.topControlBar.startAnimation(anim);
			return true;
		} else {
			// Resets the 'disappear' timer
			volumeHideTimer.cancel();
			volumeHideTimer.start();
			// Lower or raises the volume and displays updated volume
			if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN)
				audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER,
						0);
			else
				audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE,
						0);
			// The adjust calls above pass flag 0, so the system volume panel stays hidden and only
			// this overlay shows the change. The level is read again after adjusting so the
			// overlay shows the new value.
			String value = String.valueOf(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
			volumeTextView.setText(value.length() < 2 ? "0" + value : value);
			return true;
		}
	}

	/**
	 * Expects the service to return at least two titles; only the first two are shown.
	 */
	final void updateTrackLabels() {
		String[] labels;
		labels = playbackService.getNextTrackTitles();
		nextTrackLabel1.setText(labels[0]);
		nextTrackLabel2.setText(labels[1]);
	}

	/**
	 * Runs only on a visible view. clearAnimation stops any running animation first, so only this
	 * fade's listener gets the view.
	 */
	static void fadeOut(PlayerActivity activity, View view) {
		if (view.getVisibility() == View.VISIBLE) {
			Animation anim = AnimationUtils.loadAnimation(activity.getApplicationContext(),
					R.anim.fade_out);
			anim.setAnimationListener(new HideOnEndAnimationListener(activity, view));
			view.clearAnimation();
			view.startAnimation(anim);
		}
	}

	/**
	 * Unlike fadeOut, this runs whatever the current visibility is.
	 */
	static void fadeIn(PlayerActivity activity, View view) {
		Animation anim = AnimationUtils.loadAnimation(activity.getApplicationContext(),
				R.anim.fade_in);
		anim.setAnimationListener(new ShowOnAnimationListener(activity, view));
		view.clearAnimation();
		view.startAnimation(anim);
	}

	// Loads the album art when the current album has changed
	static void updateAlbumArt(PlayerActivity activity) {
		// The switcher's tag records the requested album id. The loader is called only when the id
		// differs from currentAlbumArtId; for example, two tracks from album 12 in a row give one
		// load.
		if (activity.playbackService.hasCurrentTrack()) {
			int albumId = activity.playbackService.getAlbumId();
			if (activity.currentAlbumArtId != albumId) {
				activity.currentAlbumArtId = albumId;
				activity.albumArtSwitcher.setTag(Integer.valueOf(albumId));
				activity.artLoader.displayView(albumId, activity.albumArtSwitcher, activity.dimension200);
			}
		}
	}

	/**
	 * Mode 1 shows the repeat-one icon bright, mode 2 the repeat icon bright, and any other mode
	 * the repeat icon dim.
	 */
	final void updateRepeatButton() {
		if (playbackService != null) {
			switch (playbackService.getRepeatMode()) {
			case 1:
				repeatButton.setImageResource(R.drawable.repeatone);
				repeatButton.setAlpha(brightAlpha);
				break;
			case 2:
				repeatButton.setImageResource(R.drawable.repeat);
				repeatButton.setAlpha(brightAlpha);
				break;
			default:
				repeatButton.setImageResource(R.drawable.repeat);
				repeatButton.setAlpha(dimAlpha);
			}
		}
	}

	/**
	 * Mode 0 is dim (80), mode 2 sits at 105, just above dim, and any other mode is bright (210).
	 * The next-track labels are refreshed every time, so each caller of this method also updates
	 * them.
	 */
	final void updateShuffleButton() {
		if (playbackService != null) {
			switch (playbackService.getShuffleMode()) {
			case 0:
				shuffleButton.setImageResource(R.drawable.shuffle);
				shuffleButton.setAlpha(dimAlpha);
				break;
			case 2:
				shuffleButton.setImageResource(R.drawable.shuffle);
				shuffleButton.setAlpha(105);
				break;
			default:
				// Any other shuffle mode is shown as active
				shuffleButton.setImageResource(R.drawable.shuffle);
				shuffleButton.setAlpha(brightAlpha);
			}
			updateTrackLabels();
		}
	}

	@Override
	public void onClick(View paramView) {
		switch (paramView.getId()) {
		case R.id.ImageButton_eq:
			// Either branch fades a view from opaque to clear over 250 ms and gives its listener a
			// matching clear-to-opaque animation of the same length. The branch chosen depends on
			// whether the equalizer panel is currently visible.
			if (equalizerAnchor.getVisibility() == View.VISIBLE) {
				AlphaAnimation alphaAnim = new AlphaAnimation(1.0f, 0.0f);
				alphaAnim.setDuration(250);
				AlphaAnimation alaphantim = new AlphaAnimation(0.0f, 1.0f);
				alaphantim.setDuration(250);
				alphaAnim.setAnimationListener(new FadeInAnimationListener(this,
						alaphantim));
				equalizerAnchor.startAnimation(alphaAnim);
			} else {
				AlphaAnimation alphaAnim = new AlphaAnimation(1.0f, 0.0f);
				alphaAnim.setDuration(250);
				AlphaAnimation alaphantim = new AlphaAnimation(0.0f, 1.0f);
				alaphantim.setDuration(250);
				alphaAnim.setAnimationListener(new FadeOutAnimationListener(this,
						alaphantim));
				albumArtSwitcher.startAnimation(alphaAnim);
			}
			break;
		// Both buttons are repainted after the toggle, and the shuffle repaint also refreshes the
		// next-track labels.
		case R.id.ImageButton_shuffle: // shuffle button
			playbackService.toggleShuffle();
			updateShuffleButton();
			updateRepeatButton();
			break;
		case R.id.ImageButton_love: // Icon light
			// A stored rating above 0 counts as loved. A tap on a loved track saves 0 and may send
			// an unlove; otherwise it saves 5 and may send a love. A rating is saved only when the
			// service has a current track, but the icon still flips. Any exception leaves the
			// button unchanged.
			try {
				if (MusicLibraryUtils.getRating(getApplicationContext(), currentArtist, currentTitle,
						playbackService.getCurrentTrackId()) > 0) {
					if (playbackService != null) {
						if (playbackService.hasCurrentTrack()) {
							MusicLibraryUtils.saveTrackRating(getApplicationContext(), currentTitle,
									currentArtist, currentUrl, 0, playbackService.getCurrentTrackId());
							if (preferences.getBoolean("submit_likes", false))
								playbackService.submitUnlove();
						}
						loveButton.setImageResource(R.drawable.dontlove);
						loveButton.setAlpha(dimAlpha);
						playbackService.updateMetadata(); // Generate meta for
														// current positions
					}
				} else {
					if (playbackService != null) {
						if (playbackService.hasCurrentTrack()) {
							MusicLibraryUtils.saveTrackRating(getApplicationContext(), currentTitle,
									currentArtist, currentUrl, 5, playbackService.getCurrentTrackId());
							if (preferences.getBoolean("submit_likes", false))
								playbackService.submitLove();
						}
						loveButton.setImageResource(R.drawable.dolove);
						loveButton.setAlpha(brightAlpha);
						playbackService.updateMetadata(); // Generate meta for
														// current position
					}
				}
			} catch (Exception e) {
			}
			break;
		case R.id.ImageButton03: // Next track
			skipTrack(this);
			break;
		// Shuffle is repainted too, which refreshes the next-track labels after the repeat change.
		case R.id.ImageButton_repeat: // Repeat settings
			playbackService.cycleRepeat();
			updateShuffleButton();
			updateRepeatButton();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		try {
			// Only RESULT_FIRST_USER loads a track, using the url and artist extras. From API 11,
			// execute runs tasks one at a time by default, so the thread pool executor is chosen
			// to let this task run alongside others. Missing extras throw, and the catch resets
			// the flag.
			if (resultCode == RESULT_FIRST_USER) {
				lyricsDotButton.setVisibility(View.INVISIBLE);
				this.fromActivityResult = true;
				if (Build.VERSION.SDK_INT >= 11)
					new LoadTrackTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
							new String[] { data.getExtras().getString("url"),
									data.getExtras().getString("artist") });
				else
					new LoadTrackTask(this).execute(new String[] { data.getExtras().getString("url"),
							data.getExtras().getString("artist") });
			} else {
				fromActivityResult = false;
			}
		} catch (Exception e) {
			fromActivityResult = false;
		}
	}

	static void clearActivityResultFlag(PlayerActivity activity) {
		activity.fromActivityResult = false;
	}

	// Builds one slider per equalizer band: a visible bar and a transparent touch bar
	static void buildEqualizer(PlayerActivity activity) {
		// Both containers are emptied first, so calling this again rebuilds the bars instead of
		// adding more.
		if (!activity.equalizerDisabled) {
			activity.equalizerAnchor.removeAllViews();
			activity.equalizerAnchor1.removeAllViews();
			if (activity.playbackService.equalizer != null) {
				short numberOfBands = activity.playbackService.equalizer.getNumberOfBands();
				short minLevel = activity.playbackService.equalizer.getBandLevelRange()[0];
				short maxLevel = activity.playbackService.equalizer.getBandLevelRange()[1];
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
				for (short band = 0; band < numberOfBands; band++) {
					ShapeDrawable barShape = new ShapeDrawable();
					barShape.getPaint().setColor(ThemeColors.getThemeColor());
					ClipDrawable barClip = new ClipDrawable(barShape, Gravity.BOTTOM, ClipDrawable.VERTICAL);
					LinearLayout bandLayout = new LinearLayout(activity.getApplicationContext());
					bandLayout.setOrientation(LinearLayout.VERTICAL);
					bandLayout.setGravity(Gravity.CENTER);
					bandLayout.setLayoutParams(params);
					// params is one object shared by every band layout and visible bar, so setting
					// weight 1 here applies to all of them and splits the width evenly.
					params.weight = 1.0f;
					VerticalSeekBar bandBar = new VerticalSeekBar(activity.getApplicationContext());
					bandBar.setProgressDrawable(barClip);
					bandBar.setThumb(activity.getResources().getDrawable(R.drawable.slider_thumb));
					bandBar.setLayoutParams(params);
					bandBar.setPadding(0, 0, 0, 0);
					// The bar runs from 0 to maxLevel - minLevel, and the progress is the band
					// level minus minLevel. With a band range of -1500 to 1500, the bar spans
					// 0..3000 and a level of 0 sits at 1500. The touch bar below uses the same
					// mapping.
					bandBar.setMax(maxLevel - minLevel);
					bandBar.setProgress(activity.playbackService.equalizer.getBandLevel(band) - minLevel);
					bandBar.setThumbOffset(0);
					bandBar.setBackgroundColor(Color.argb(230, 255, 255, 255));
					// The visible bar gets a listener of its own. The transparent bar below is
					// built with the same range and progress, and its listener receives the band
					// index, minLevel and the visible bar.
					bandBar.setOnSeekBarChangeListener(new EmptySeekBarListener(activity));
					bandLayout.addView(bandBar);
					activity.equalizerAnchor.addView(bandLayout);
					ShapeDrawable touchShape = new ShapeDrawable();
					touchShape.getPaint().setColor(Color.TRANSPARENT);
					LinearLayout.LayoutParams touchParams = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
					touchParams.weight = 1.0f;
					VerticalSeekBar touchBar = new VerticalSeekBar(activity.getApplicationContext());
					touchBar.setProgressDrawable(touchShape);
					touchBar.setThumb(null);
					touchBar.setLayoutParams(touchParams);
					touchBar.setMax(maxLevel - minLevel);
					touchBar.setProgress(activity.playbackService.equalizer.getBandLevel(band) - minLevel);
					touchBar.setThumbOffset(0);
					touchBar.setBackgroundColor(Color.TRANSPARENT);
					touchBar.setOnSeekBarChangeListener(new EqualizerBandListener(activity, band, minLevel,
							bandBar));
					activity.equalizerAnchor1.addView(touchBar);
				}
			}
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent paramMotionEvent) {
		// Every touch reaches the swipe detector before normal dispatch, so swipes are seen even
		// when they start over buttons.
		touchHelper.filterTouch(paramMotionEvent);
		return super.dispatchTouchEvent(paramMotionEvent);
	}

	@Override
	public final void onSwipe(int direction) {
		// Direction 3 pauses and 4 skips to the next track; any other direction is ignored.
		switch (direction) {
		case 3: // Pause
			pausePlayback();
			break;
		case 4: // Skip
			playbackService.next();
			break;
		default:
			break;
		}
	}

	@Override
	public View makeView() {
		// ImageSwitcher calls the factory once for each of its two child views, so each call must
		// return a new view.
		ImageView imageView = new ImageView(getApplicationContext());
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		imageView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT));
		return imageView;
	}
}
