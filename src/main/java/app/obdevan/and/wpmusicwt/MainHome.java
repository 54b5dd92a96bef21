package app.obdevan.and.wpmusicwt;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.media.AudioManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;

import app.obdevan.customview.PlayPauseButton;

import com.taltelio.android.wp7ui.AccentColors;
import com.taltelio.android.wp7ui.widget.WPPanorama;

/**
 * The hub: a panorama titled with the device name (setting devicename) holding the six section
 * links, the last artist or the playing track, and the history, new and extras tile grids. With
 * hide_home set, starting the app opens the library (Main) instead.
 */
public class MainHome extends Activity {

	SharedPreferences prefs;
	PlaybackService playbackService;
	WPPanorama panorama;
	LinearLayout topControlBar;
	PlayPauseButton playPause;
	TextView topProgress;
	TextView topTrackTitle;
	private TextView volumeText;
	ImageView historyPicture;
	TextView historyName;
	TextView historyTime;
	TextSwitcher trackInfo;
	View.OnClickListener clickListener;

	SlideOutTimer volumeBarTimer;
	PlaybackTickTimer pollTask;
	ArtworkLoadTask gridListener;
	PlaybackChangeReceiver playbackReceiver;
	private ServiceConnection serviceConnection;
	private HomeEjectReceiver ejectReceiver;
	private AudioManager audioManager;

	/** Recent tracks: album id, title (shown), album, album key. */
	final String[] albumProjection = { MediaStore.Audio.Media.ALBUM_ID, MediaStore.Audio.Media.TITLE,
			MediaStore.Audio.Media.ALBUM, MediaStore.Audio.Media.ALBUM_KEY };
	/** History albums: id, name (shown), album key. */
	final String[] albumColumns = { MediaStore.Audio.Albums._ID, MediaStore.Audio.Albums.ALBUM,
			MediaStore.Audio.Albums.ALBUM_KEY };
	Cursor cursor;
	/** Album ids of the listening history, newest first. */
	int[] historyIds;
	int thumbSize;
	int albumArtSize;
	AlbumArtLoader artLoader;
	private GridView historyGrid;
	private GridView newGrid;
	private AlbumGridAdapter historyAdapter;
	private RecentTracksAdapter recentAdapter;

	/** The artist shown while idle; "rpanno" (no history) shows a mosaic of album covers. */
	String lastArtist = "rpanno";
	/** The artist whose background was last asked for. */
	String pendingArtist = "";
	/** Makes the next track broadcast reload the background even for the same artist. */
	boolean enabled = true;
	boolean hasHistory = false;
	/** Whether the top control bar is shown (touches then only hide it). */
	boolean controlsVisible = false;
	/** Whether the history and new grids hold their adapters. */
	boolean controlsBound = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		FontManager.loadFonts(getApplicationContext());
		prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		// The accent that AccentSelector saved.
		AccentColors.setAccent(prefs.getInt("themecolor", AccentColors.CYAN));
		ThemeColors.setForeColor(prefs.getInt("themeforecolor", ThemeColors.getForeColor()));
		if (prefs.getBoolean("hide_home", false) && Intent.ACTION_MAIN.equals(getIntent().getAction())) {
			startActivity(new Intent(getApplicationContext(), Main.class));
			finish();
			return;
		}
		setContentView(R.layout.home_panorama);
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);

		thumbSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 120, getResources().getDisplayMetrics());
		albumArtSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 240, getResources().getDisplayMetrics());
		artLoader = new AlbumArtLoader(this, false);

		panorama = (WPPanorama) findViewById(R.id.horizontal_mainpanel);
		panorama.start();

		topControlBar = (LinearLayout) findViewById(R.id.topcontrolbar);
		topControlBar.setVisibility(View.GONE);
		playPause = (PlayPauseButton) findViewById(R.id.topbar_play);
		playPause.setOnClickListener(new PlayPauseClickListener(this));
		((ImageButton) findViewById(R.id.topbar_skipf)).setOnClickListener(new NextClickListener(this));
		((ImageButton) findViewById(R.id.topbar_skipb)).setOnClickListener(new StopClickListener(this));
		topProgress = (TextView) findViewById(R.id.topbar_trackprog);
		topProgress.setEllipsize(null);
		topTrackTitle = (TextView) findViewById(R.id.topbar_tracktitle);
		topTrackTitle.setTypeface(FontManager.lightFont);
		volumeText = (TextView) findViewById(R.id.topbar_volumetext);
		volumeText.setTypeface(FontManager.regularFont);
		volumeText.setTextColor(ThemeColors.getThemeColor());
		findViewById(R.id.blank).setOnTouchListener(new HideOverlayTouchListener(this));

		setupSection(R.id.TextView_music_choose, getString(R.string.music), new OpenMainClickListener(this));
		setupSection(R.id.TextView_videos_choose, getString(R.string.videos), new OpenVideoClickListener(this));
		setupSection(R.id.TextView_music_radio, getString(R.string.radio), new OpenRadioClickListener(this));
		setupSection(R.id.TextView_cloud_choose, getString(R.string.charts), new OpenMoreClickListener(this));
		setupSection(R.id.TextView_podcasts_choose, getString(R.string.podcasts), new OpenPodcastsClickListener(this));
		setupSection(R.id.TextView_plus, getString(R.string.settings).toLowerCase(), new OpenSettingsClickListener(this));

		clickListener = new HomePlayClickListener(this);
		historyPicture = (ImageView) findViewById(R.id.ImageView_albumart);
		historyPicture.setOnClickListener(clickListener);
		historyName = (TextView) findViewById(R.id.TextView_songname);
		historyName.setTypeface(FontManager.lightFont);
		historyName.setOnClickListener(new HomeArtistClickListener(this));
		historyTime = (TextView) findViewById(R.id.Text_currentpos);
		historyTime.setTypeface(FontManager.lightFont);
		trackInfo = (TextSwitcher) findViewById(R.id.bio_here);
		trackInfo.setFactory(new TextViewFactory(this));
		trackInfo.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.fade_in));
		trackInfo.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.fade_out));

		historyGrid = (GridView) findViewById(R.id.list1);
		historyGrid.setOnItemClickListener(new HomeItemClickListener(this));
		historyGrid.setOnItemLongClickListener(new HomeItemLongClickListener(this));
		newGrid = (GridView) findViewById(R.id.list2);
		newGrid.setOnItemClickListener(new HomeAlbumClickListener(this));
		newGrid.setOnItemLongClickListener(new HomeAlbumLongClickListener(this));
		final GridView extrasGrid = (GridView) findViewById(R.id.list3);
		final MenuGridAdapter menuAdapter = new MenuGridAdapter(this);
		extrasGrid.setAdapter(menuAdapter);
		extrasGrid.setOnItemClickListener(menuAdapter);
		for (final GridView grid : new GridView[] { historyGrid, newGrid, extrasGrid }) {
			grid.setNumColumns(2);
			grid.setSelector(R.drawable.nothumb);
		}

		volumeBarTimer = new SlideOutTimer(this);
		pollTask = new PlaybackTickTimer(this);
		gridListener = new ArtworkLoadTask(this);
		playbackReceiver = new PlaybackChangeReceiver(this);

		ejectReceiver = new HomeEjectReceiver(this);
		final IntentFilter ejectFilter = new IntentFilter(Intent.ACTION_MEDIA_EJECT);
		ejectFilter.addDataScheme("file");
		registerReceiver(ejectReceiver, ejectFilter);
	}

	private void setupSection(final int id, final String text, final View.OnClickListener listener) {
		final TextView section = (TextView) findViewById(id);
		section.setTypeface(FontManager.lightFont);
		section.setText(text);
		section.setOnClickListener(listener);
	}

	@Override
	public void onResume() {
		super.onResume();
		overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
		enabled = true;
		// Read on each resume, so a name saved in the settings shows on coming back.
		panorama.setTitle(prefs.getString("devicename", getString(R.string.click_clac)));
		final Intent intent = new Intent(getApplicationContext(), PlaybackService.class);
		serviceConnection = new HomeServiceConnection(this);
		startService(intent);
		bindService(intent, serviceConnection, 0);
		if (prefs.getBoolean("fullscreen_check", true)) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		} else {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
		volumeText.setTextColor(ThemeColors.getThemeColor());
	}

	@Override
	public void onPause() {
		super.onPause();
		unbindPlayback(this);
		volumeBarTimer.cancel();
		// The grids let go of their adapters before the cursors close; loadHistory builds new ones.
		historyGrid.setAdapter(null);
		newGrid.setAdapter(null);
		if (historyAdapter != null) historyAdapter.releaseCursor();
		if (recentAdapter != null) recentAdapter.releaseCursor();
		historyAdapter = null;
		recentAdapter = null;
		controlsBound = false;
		artLoader.trimMemory();
	}

	@Override
	public void onDestroy() {
		if (ejectReceiver != null) {
			try {
				unregisterReceiver(ejectReceiver);
			} catch (Exception e) {
			}
			gridListener.cancel(true);
			artLoader.release();
			MusicLibraryUtils.releaseView(panorama);
		}
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			startActivity(new Intent(getApplicationContext(), SettingsActivity.class));
			return true;
		}
		if (keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
			// The first press only slides the bar in; later presses change the volume.
			if (topControlBar.getVisibility() != View.VISIBLE) {
				showVolume();
				final TranslateAnimation slideIn = new TranslateAnimation(0, 0, -450, 0);
				slideIn.setDuration(200);
				slideIn.setAnimationListener(new TickerAnimationListener(this));
				topControlBar.setVisibility(View.VISIBLE);
				controlsVisible = true;
				topControlBar.startAnimation(slideIn);
				return true;
			}
			volumeBarTimer.cancel();
			volumeBarTimer.start();
			audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, keyCode == KeyEvent.KEYCODE_VOLUME_DOWN
					? AudioManager.ADJUST_LOWER : AudioManager.ADJUST_RAISE, 0);
			showVolume();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/** Shows the music volume as two digits, e.g. "07". */
	private void showVolume() {
		final String level = String.valueOf(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
		volumeText.setText(level.length() < 2 ? '0' + level : level);
	}

	/** The control bar counts as hidden from here on, so touches pass through again. */
	static void hideOverlay(MainHome home) {
		home.controlsVisible = false;
	}

	/**
	 * Reads the listening history (album ids, newest first) into historyIds, takes the newest
	 * album's artist as lastArtist, and fills the history and new grids.
	 */
	static void loadHistory(MainHome home) {
		DbHelper.open(home.getApplicationContext());
		DbHelper.execute("CREATE TABLE IF NOT EXISTS TRACK_HISTORY_DATABASE (Track_ID INT, Album_ID VARCHAR, Time_Added VARCHAR);");
		final Cursor history = DbHelper.query(
				"SELECT Album_ID FROM TRACK_HISTORY_DATABASE ORDER BY CAST(Time_Added AS INTEGER) DESC LIMIT 30", null);
		final int[] ids = new int[history.getCount()];
		int count = 0;
		while (history.moveToNext()) {
			try {
				ids[count] = Integer.parseInt(history.getString(0));
				count++;
			} catch (NumberFormatException e) {
			}
		}
		history.close();
		home.hasHistory = count > 0;
		// No history leaves historyIds null, so the history grid stays empty.
		home.historyIds = home.hasHistory ? new int[count] : null;
		if (home.hasHistory) System.arraycopy(ids, 0, home.historyIds, 0, count);
		if (home.hasHistory) {
			final Cursor album = home.getContentResolver().query(MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI,
					new String[] { MediaStore.Audio.Albums.ARTIST }, MediaStore.Audio.Albums._ID + "=?",
					new String[] { String.valueOf(home.historyIds[0]) }, null);
			if (album != null) {
				if (album.moveToFirst() && album.getString(0) != null) home.lastArtist = album.getString(0);
				album.close();
			}
		}
		home.historyAdapter = new AlbumGridAdapter(home);
		home.historyGrid.setAdapter(home.historyAdapter);
		home.recentAdapter = new RecentTracksAdapter(home);
		home.newGrid.setAdapter(home.recentAdapter);
		home.controlsBound = true;
	}

	/** Stops listening to the service: the track receiver, the position ticks and the binding. */
	static void unbindPlayback(MainHome home) {
		try {
			home.unregisterReceiver(home.playbackReceiver);
		} catch (Exception e) {
		}
		home.pollTask.cancel();
		try {
			home.unbindService(home.serviceConnection);
		} catch (Exception e) {
		}
	}

	/**
	 * Shows the playing track's album art (extra album_ID) in the picture, or clears it when the
	 * track has none, and sets the play button to the service's state.
	 */
	static void updateTrackInfo(MainHome home, Intent intent) {
		try {
			final int albumId = Integer.parseInt(String.valueOf(intent.getExtras().get("album_ID")));
			// The loader shows the art only while the view's tag holds its album id.
			home.historyPicture.setTag(albumId);
			home.artLoader.displayView(albumId, home.historyPicture, home.albumArtSize);
		} catch (Exception e) {
			home.historyPicture.setImageDrawable(null);
		}
		if (home.playbackService != null) home.playPause.setPaused(!home.playbackService.isPlaying());
	}

	/** A stream title "artist - title" on two lines. */
	static String formatTitle(String title) {
		return title.replace(" - ", "\n").trim();
	}
}
