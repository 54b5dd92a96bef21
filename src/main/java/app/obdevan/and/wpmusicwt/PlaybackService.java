package app.obdevan.and.wpmusicwt;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.media.RemoteControlClient;
import android.media.audiofx.BassBoost;
import android.media.audiofx.Equalizer;
import android.media.audiofx.Virtualizer;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import java.io.IOException;
import java.util.Random;

/**
 * The playback engine. One MediaPlayer plays either the queue of MediaStore audio ids (type 0), a
 * podcast episode (type 1) or a radio stream (type 2). Screens bind it through PlaybackBinder;
 * widgets, media keys and the notification reach it through the app broadcasts that
 * PlaybackBroadcastReceiver handles. Every change goes out as the sticky SERVICECHANGE broadcast
 * (extras title, artist, album, album_ID; currentUrl and podcastimg for podcasts) and as
 * metachanged, playstatechanged, queuechanged or playerclosed, which the widgets also get
 * directly. The queue, its position and the modes are kept in the preferences. While the
 * checklockscreen setting is on, the lock screen shows what plays with transport buttons.
 */
public class PlaybackService extends Service implements MediaPlayer.OnPreparedListener,
		MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, SettingsActivity.LockscreenCallback {

	static final String ACTION = "app.obdevan.and.wpmusicwt.";
	static final String SERVICECHANGE = ACTION + "SERVICECHANGE";
	private static final int NOTIFICATION_ID = 1;

	/** 0 local queue, 1 podcast, 2 radio stream. */
	private static int playbackType = 0;
	/** Lets CallStateListener start playing again once a call is over. */
	static boolean resumeAfterCall = true;

	Handler handler;
	SharedPreferences preferences;
	PowerManager.WakeLock wakeLock;
	/** The volume a fade has reached (PlaybackHandler messages 1 and 2). */
	float volume = 1.0f;
	/** Paused by a call or a transient focus loss, to be resumed. */
	boolean transientPause;
	boolean bound;
	boolean callActive;
	/** Set when an error ended the track while it was playing; message 3 then skips on. */
	boolean stopRequested;
	boolean mediaMounted = true;
	boolean foregroundActive;
	int lastStartId;
	int mountCount;
	/** The storage the saved queue belongs to. */
	int cardId = -1;
	Intent lastIntent;
	Notification notification;
	Intent baseIntent;
	Intent contentIntent;
	PendingIntent contentPendingIntent;

	Equalizer equalizer;
	private BassBoost bassBoost;
	private Virtualizer virtualizer;

	ScrobblingService scrobbler;
	ServiceConnection scrobbleConnection;

	// Radio stream: station, its address, and what the station page says is on.
	String stationName;
	String streamUrl;
	String artist;
	String lastArtist;
	String currentSong;
	ScrapeTimer scrapeTimer;

	// Podcast episode; streamArtKey is the image address, the DiskCache key of its art.
	String streamTitle;
	String streamArtist;
	String streamArtKey;
	private String podcastAlbum;
	private String podcastUrl;
	private int jumpTo;

	final Widget2b1 widget2b1 = Widget2b1.getInstance();
	final Widget2b2 widget2b2 = Widget2b2.getInstance();
	final Widget4b2 widget4b2 = Widget4b2.getInstance();
	final Widget4b4 widget4b4 = Widget4b4.getInstance();
	final Widget44ext widget4b4Ext = Widget44ext.getInstance();

	private MediaPlayer player;
	private boolean prepared;
	/** A stream is being prepared (prepareAsync) and starts in onPrepared. */
	private boolean preparing;
	private boolean playing;
	/** The loaded queue track has been logged to the history and sent as now playing. */
	private boolean announced;
	/** The queue in play order, and while shuffled the order it had before. */
	private long[] queue = new long[0];
	private long[] unshuffled;
	private int queuePos = -1;
	private int shuffleMode;
	private int repeatMode;
	private int trackId = -1;
	private int albumId = -1;
	private String trackName;
	private String artistName;
	private String albumName;
	private String albumKey;
	private String trackPath;

	private NotificationManager notificationManager;
	private AudioManager audioManager;
	private AudioFocusListener focusListener;
	/** The lock-screen controls, while the setting is on. */
	RemoteControlClient lockscreen;
	private PhoneStateListener callListener;
	private BroadcastReceiver commandReceiver;
	private BroadcastReceiver mountReceiver;
	private ServiceStopHandler stopHandler;
	private ForegroundTimeout foregroundTimeout;

	@Override
	public void onCreate() {
		super.onCreate();
		preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		DbHelper.open(getApplicationContext());
		handler = new PlaybackHandler(this);
		stopHandler = new ServiceStopHandler(this);
		foregroundTimeout = new ForegroundTimeout(this);
		playbackType = 0;
		notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
		focusListener = new AudioFocusListener(this);
		wakeLock = ((PowerManager) getSystemService(POWER_SERVICE)).newWakeLock(
				PowerManager.PARTIAL_WAKE_LOCK, getClass().getName());
		wakeLock.setReferenceCounted(false);

		player = new MediaPlayer();
		player.setWakeMode(getApplicationContext(), PowerManager.PARTIAL_WAKE_LOCK);
		player.setAudioStreamType(AudioManager.STREAM_MUSIC);
		player.setOnPreparedListener(this);
		player.setOnCompletionListener(this);
		player.setOnErrorListener(this);
		createEffects(player.getAudioSessionId());

		shuffleMode = preferences.getInt("shufflemode", 0);
		repeatMode = preferences.getInt("repeatmode", 0);

		commandReceiver = new PlaybackBroadcastReceiver(this);
		IntentFilter commands = new IntentFilter(Intent.ACTION_HEADSET_PLUG);
		for (String action : new String[] { "servcmd", "togglepause", "play", "pause", "stop", "next",
				"previous", "cyclerepeat", "toggleshuffle", "togglelove", "remove", "noisy", "playposition" })
			commands.addAction(ACTION + action);
		registerReceiver(commandReceiver, commands);
		mountReceiver = new MediaMountReceiver(this);
		IntentFilter mounts = new IntentFilter(Intent.ACTION_MEDIA_EJECT);
		mounts.addAction(Intent.ACTION_MEDIA_MOUNTED);
		mounts.addDataScheme("file");
		registerReceiver(mountReceiver, mounts);

		callListener = new CallStateListener(this);
		try {
			((TelephonyManager) getSystemService(TELEPHONY_SERVICE)).listen(callListener,
					PhoneStateListener.LISTEN_CALL_STATE);
		} catch (Exception e) {
			callListener = null;
		}
		audioManager.registerMediaButtonEventReceiver(new ComponentName(getPackageName(),
				MediaButtonIntentReceiver.class.getName()));
		onChanged(preferences.getBoolean("checklockscreen", true));

		cardId = getCardId();
		refreshQueue();
	}

	private void createEffects(int session) {
		try {
			equalizer = new Equalizer(0, session);
			equalizer.setEnabled(preferences.getBoolean("eq_check", false));
		} catch (Throwable e) {
			equalizer = null;
		}
		try {
			bassBoost = new BassBoost(0, session);
			if (bassBoost.getStrengthSupported())
				bassBoost.setEnabled(preferences.getBoolean("bassboost_check", false));
			else
				bassBoost = null;
		} catch (Throwable e) {
			bassBoost = null;
		}
		try {
			virtualizer = new Virtualizer(0, session);
			if (virtualizer.getStrengthSupported())
				virtualizer.setEnabled(preferences.getBoolean("virtualizer_check", false));
			else
				virtualizer = null;
		} catch (Throwable e) {
			virtualizer = null;
		}
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		lastStartId = startId;
		lastIntent = intent;
		// A started service with nothing to do stops itself after a minute.
		scheduleStop();
		return START_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		bound = true;
		stopHandler.removeCallbacksAndMessages(null);
		return new PlaybackBinder(this);
	}

	@Override
	public void onRebind(Intent intent) {
		bound = true;
		stopHandler.removeCallbacksAndMessages(null);
	}

	@Override
	public boolean onUnbind(Intent intent) {
		bound = false;
		saveQueue();
		scheduleStop();
		return true;
	}

	@Override
	public void onDestroy() {
		saveQueue();
		broadcastAction(ACTION + "playerclosed");
		handler.removeCallbacksAndMessages(null);
		stopHandler.removeCallbacksAndMessages(null);
		foregroundTimeout.cancel();
		if (scrapeTimer != null)
			scrapeTimer.cancel();
		unregisterReceiver(commandReceiver);
		unregisterReceiver(mountReceiver);
		if (callListener != null)
			((TelephonyManager) getSystemService(TELEPHONY_SERVICE)).listen(callListener,
					PhoneStateListener.LISTEN_NONE);
		audioManager.abandonAudioFocus(focusListener);
		onChanged(false);
		if (scrobbleConnection != null) {
			try {
				unbindService(scrobbleConnection);
			} catch (Exception e) {
			}
		}
		if (equalizer != null)
			equalizer.release();
		if (bassBoost != null)
			bassBoost.release();
		if (virtualizer != null)
			virtualizer.release();
		player.release();
		stopForeground(true);
		cancelNotification();
		wakeLock.release();
		super.onDestroy();
	}

	/** Called by clients that are done with the service; it stops later if nothing plays. */
	public void release() {
		scheduleStop();
	}

	private void scheduleStop() {
		stopHandler.removeCallbacksAndMessages(null);
		stopHandler.sendEmptyMessageDelayed(0, 60000);
	}

	// ---- type and state ----

	static int getPlaybackType() {
		return playbackType;
	}

	public boolean isPlaying() {
		return playing;
	}

	public boolean isPrepared() {
		return prepared;
	}

	/** Something is loaded that play() can start: a queue track, an episode or a station. */
	public boolean isActive() {
		switch (playbackType) {
		case 1:
			return podcastUrl != null;
		case 2:
			return streamUrl != null;
		default:
			return trackPath != null;
		}
	}

	public boolean hasCurrentTrack() {
		return playbackType == 0 && trackPath != null;
	}

	public MediaPlayer getMediaPlayer() {
		return player;
	}

	public void setVolume(float level) {
		player.setVolume(level, level);
	}

	// ---- transport ----

	public void play() {
		if (playbackType == 0 && !prepared && !openCurrent())
			return;
		if (playbackType != 0 && !prepared && !preparing) {
			// A stopped stream is opened again.
			try {
				prepareStream(playbackType == 2 ? streamUrl : podcastUrl);
			} catch (Exception e) {
				return;
			}
			if (playbackType == 2)
				new ShoutcastScrapeTask(this).execute();
		}
		playing = true;
		audioManager.requestAudioFocus(focusListener, AudioManager.STREAM_MUSIC,
				AudioManager.AUDIOFOCUS_GAIN);
		stopHandler.removeCallbacksAndMessages(null);
		if (playbackType == 0 && !announced && trackId >= 0) {
			announced = true;
			new TrackHistoryTask(this).execute(new TrackHistoryEntry(this, trackId, albumId));
			if (preferences.getBoolean("nowplaying_check", false) || preferences.getBoolean("scrobble_check", false)
					|| preferences.getBoolean("submit_likes", false))
				new PlaybackScrobbleTask(this).execute(2);
		}
		// A stream still preparing starts in onPrepared.
		if (prepared) {
			player.start();
			handler.removeMessages(1);
			handler.sendEmptyMessage(2);
		}
		updateNotification();
		broadcastAction(ACTION + "playstatechanged");
	}

	public void pause() {
		if (!playing)
			return;
		playing = false;
		if (prepared && player.isPlaying())
			player.pause();
		updateNotification();
		saveQueue();
		scheduleStop();
		broadcastAction(ACTION + "playstatechanged");
	}

	public void stop() {
		stop(true);
	}

	/** Stops the player; the queue stays. Without removeNotification it shows as paused a while. */
	public void stop(boolean removeNotification) {
		playing = false;
		prepared = false;
		preparing = false;
		player.reset();
		if (scrapeTimer != null)
			scrapeTimer.cancel();
		if (removeNotification) {
			foregroundTimeout.cancel();
			stopForeground(true);
			cancelNotification();
			foregroundActive = false;
		} else {
			updateNotification();
		}
		saveQueue();
		scheduleStop();
		broadcastAction(ACTION + "playstatechanged");
		broadcastAction(ACTION + "playerclosed");
	}

	public void next() {
		next(true);
	}

	/**
	 * Plays the next queue track. Without force, the end of the queue stops there unless the
	 * whole queue repeats; with force it starts over.
	 */
	public void next(boolean force) {
		if (playbackType != 0 || queue.length == 0)
			return;
		for (int tries = 0; tries < queue.length; tries++) {
			if (queuePos >= queue.length - 1) {
				if (!force && repeatMode != 2) {
					playing = false;
					updateNotification();
					scheduleStop();
					broadcastAction(ACTION + "playstatechanged");
					return;
				}
				queuePos = 0;
			} else {
				queuePos++;
			}
			if (openCurrent()) {
				play();
				return;
			}
		}
	}

	public void previous() {
		previous(false);
	}

	/** Goes back a track; without force a track played past 3 s restarts instead. */
	public void previous(boolean force) {
		if (playbackType != 0 || queue.length == 0)
			return;
		if (!force && getPosition() > 3000) {
			seekTo(0);
			return;
		}
		queuePos = queuePos > 0 ? queuePos - 1 : (repeatMode == 2 ? queue.length - 1 : 0);
		if (openCurrent())
			play();
	}

	public void seekTo(int ms) {
		if (prepared)
			player.seekTo(ms);
		else
			jumpTo = ms;
	}

	public int getPosition() {
		return prepared ? player.getCurrentPosition() : 0;
	}

	public int getDuration() {
		return prepared ? player.getDuration() : 0;
	}

	/** Reopens the current queue track after a player error, without playing it. */
	public void resetPlayer() {
		player.reset();
		prepared = false;
		preparing = false;
		if (playbackType == 0)
			openCurrent();
	}

	/** Lets go of the media (before the service stops, or when the card goes away). */
	public void releaseMedia() {
		saveQueue();
		playing = false;
		prepared = false;
		preparing = false;
		player.reset();
	}

	public void onMediaEjected() {
		stop(true);
		trackPath = null;
		updateMetadata();
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		// Queue tracks are prepared synchronously in openCurrent; this is for streams.
		if (playbackType == 0)
			return;
		prepared = true;
		preparing = false;
		if (jumpTo > 0) {
			mp.seekTo(jumpTo);
			jumpTo = 0;
		}
		if (playing) {
			mp.start();
			handler.removeMessages(1);
			handler.sendEmptyMessage(2);
		}
		updateMetadata();
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		if (playbackType == 0) {
			// Run here, before message 6 moves on, so the scrobble names the track that ended;
			// the scrobbling service sends it on its own task.
			if (preferences.getBoolean("scrobble_check", false))
				new PlaybackScrobbleTask(this).executeOnExecutor(Runnable::run, 0);
			// Held until message 5, so the device stays awake to start the next track.
			wakeLock.acquire(30000);
			handler.sendEmptyMessage(6);
			handler.sendEmptyMessage(5);
		} else {
			stop(false);
		}
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		// A broken stream just stops; a queue track is skipped or reopened by message 3.
		if (playbackType != 0) {
			stop(false);
			return true;
		}
		stopRequested = playing;
		prepared = false;
		preparing = false;
		handler.sendEmptyMessageDelayed(3, 2000);
		return true;
	}

	// ---- the queue ----

	/**
	 * Loads queue[queuePos] into the player, prepared but not started, with its metadata. False
	 * when the position is empty or the track cannot be opened.
	 */
	private boolean openCurrent() {
		if (queuePos < 0 || queuePos >= queue.length)
			return false;
		stopStream();
		playbackType = 0;
		player.reset();
		prepared = false;
		final long id = queue[queuePos];
		Cursor c = getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.ARTIST,
						MediaStore.Audio.Media.ALBUM, MediaStore.Audio.Media.ALBUM_ID,
						MediaStore.Audio.Media.ALBUM_KEY, MediaStore.Audio.Media.DATA },
				MediaStore.Audio.Media._ID + "=?", new String[] { String.valueOf(id) }, null);
		if (c == null)
			return false;
		try {
			if (!c.moveToFirst())
				return false;
			trackId = (int) id;
			trackName = c.getString(0);
			artistName = c.getString(1);
			albumName = c.getString(2);
			albumId = c.getInt(3);
			albumKey = c.getString(4);
			trackPath = c.getString(5);
		} finally {
			c.close();
		}
		try {
			player.setDataSource(getApplicationContext(),
					ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, id));
			player.prepare();
		} catch (Exception e) {
			player.reset();
			return false;
		}
		prepared = true;
		announced = false;
		applyGenrePreset();
		baseIntent = new Intent(this, PlayerActivity.class);
		updateMetadata();
		saveQueue();
		return true;
	}

	/** With eq_check_auto_genre, picks the equalizer preset named like the track's genre. */
	private void applyGenrePreset() {
		if (equalizer == null || !preferences.getBoolean("eq_check", false)
				|| !preferences.getBoolean("eq_check_auto_genre", false))
			return;
		Cursor c = getContentResolver().query(MediaStore.Audio.Genres.getContentUriForAudioId("external", trackId),
				new String[] { MediaStore.Audio.Genres.NAME }, null, null, null);
		if (c == null)
			return;
		try {
			if (c.moveToFirst() && c.getString(0) != null) {
				for (short i = 0; i < equalizer.getNumberOfPresets(); i++) {
					if (c.getString(0).trim().equalsIgnoreCase(equalizer.getPresetName(i))) {
						equalizer.usePreset(i);
						break;
					}
				}
			}
		} catch (Exception e) {
		} finally {
			c.close();
		}
	}

	public void clearQueue() {
		queue = new long[0];
		unshuffled = null;
		queuePos = -1;
		if (playbackType == 0) {
			playing = false;
			prepared = false;
			player.reset();
			trackPath = null;
			trackId = -1;
			albumId = -1;
			trackName = artistName = albumName = albumKey = null;
		}
		broadcastAction(ACTION + "queuechanged");
	}

	/** Mode 2 puts the tracks right after the current one, any other mode at the end. */
	public void enqueue(long[] ids, int mode) {
		if (ids == null || ids.length == 0)
			return;
		int at = mode == 2 && queuePos >= 0 ? queuePos + 1 : queue.length;
		queue = insert(queue, ids, at);
		if (unshuffled != null)
			unshuffled = insert(unshuffled, ids, unshuffled.length);
		broadcastAction(ACTION + "queuechanged");
		if (queuePos < 0) {
			queuePos = 0;
			if (playbackType == 0)
				openCurrent();
		}
		saveQueue();
	}

	private static long[] insert(long[] list, long[] ids, int at) {
		long[] result = new long[list.length + ids.length];
		System.arraycopy(list, 0, result, 0, at);
		System.arraycopy(ids, 0, result, at, ids.length);
		System.arraycopy(list, at, result, at + ids.length, list.length - at);
		return result;
	}

	/** Plays the queue track at pos; false when there is none there or it cannot be opened. */
	public boolean playAt(int pos) {
		if (pos < 0 || pos >= queue.length)
			return false;
		queuePos = pos;
		if (!openCurrent())
			return false;
		play();
		return true;
	}

	public long[] getQueue() {
		return queue.clone();
	}

	public int getQueuePosition() {
		return queuePos;
	}

	/** Removes every queue entry of the track; returns how many went. */
	public int removeTrack(long id) {
		int removed = 0;
		for (int i = queue.length - 1; i >= 0; i--) {
			if (queue[i] == id) {
				removeAt(i);
				removed++;
			}
		}
		if (unshuffled != null)
			unshuffled = without(unshuffled, id);
		return removed;
	}

	public void removeCurrent() {
		if (queuePos >= 0 && queuePos < queue.length) {
			if (unshuffled != null)
				unshuffled = without(unshuffled, queue[queuePos]);
			removeAt(queuePos);
		}
	}

	private void removeAt(int index) {
		long[] rest = new long[queue.length - 1];
		System.arraycopy(queue, 0, rest, 0, index);
		System.arraycopy(queue, index + 1, rest, index, rest.length - index);
		queue = rest;
		if (index < queuePos) {
			queuePos--;
		} else if (index == queuePos) {
			// The current track went: the one after it takes its place.
			boolean wasPlaying = playing;
			if (queue.length == 0) {
				clearQueue();
				stop(true);
				updateMetadata();
				return;
			}
			if (queuePos >= queue.length)
				queuePos = 0;
			if (openCurrent() && wasPlaying)
				play();
		}
		broadcastAction(ACTION + "queuechanged");
		saveQueue();
	}

	private static long[] without(long[] list, long id) {
		int n = 0;
		long[] rest = new long[list.length];
		for (long l : list)
			if (l != id)
				rest[n++] = l;
		long[] result = new long[n];
		System.arraycopy(rest, 0, result, 0, n);
		return result;
	}

	/** The titles of the two tracks after the current one ("" where there is none). */
	public String[] getNextTrackTitles() {
		String[] titles = { "", "" };
		for (int i = 0; i < 2 && playbackType == 0 && queue.length > 0; i++) {
			int pos = queuePos + 1 + i;
			if (pos >= queue.length) {
				if (repeatMode != 2)
					break;
				pos %= queue.length;
			}
			Cursor c = getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
					new String[] { MediaStore.Audio.Media.TITLE }, MediaStore.Audio.Media._ID + "=?",
					new String[] { String.valueOf(queue[pos]) }, null);
			if (c != null) {
				if (c.moveToFirst())
					titles[i] = c.getString(0);
				c.close();
			}
		}
		return titles;
	}

	/** Opens a file path or content URI handed in from outside (a VIEW intent) as the track. */
	public void open(String path) throws IOException {
		long id = -1;
		Uri uri = Uri.parse(path);
		if ("content".equals(uri.getScheme())) {
			if (MediaStore.AUTHORITY.equals(uri.getAuthority())) {
				try {
					id = ContentUris.parseId(uri);
				} catch (Exception e) {
				}
			}
		} else {
			Cursor c = getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
					new String[] { MediaStore.Audio.Media._ID }, MediaStore.Audio.Media.DATA + "=?",
					new String[] { path }, null);
			if (c != null) {
				if (c.moveToFirst())
					id = c.getLong(0);
				c.close();
			}
		}
		if (id >= 0) {
			queue = new long[] { id };
			unshuffled = null;
			queuePos = 0;
			if (openCurrent())
				return;
		}
		// Not in the media store: played as it is, named after the file.
		stopStream();
		playbackType = 0;
		player.reset();
		prepared = false;
		if ("content".equals(uri.getScheme()))
			player.setDataSource(getApplicationContext(), uri);
		else
			player.setDataSource(path);
		player.prepare();
		prepared = true;
		trackId = -1;
		albumId = -1;
		trackPath = path;
		trackName = uri.getLastPathSegment();
		artistName = albumName = albumKey = "";
		baseIntent = new Intent(this, PlayerActivity.class);
		updateMetadata();
	}

	// ---- what to play ----

	private long[] ids(Uri uri, String idColumn, String selection, String[] args, String order) {
		Cursor c = getContentResolver().query(uri, new String[] { idColumn }, selection, args, order);
		if (c == null)
			return new long[0];
		long[] ids = new long[c.getCount()];
		for (int i = 0; c.moveToNext(); i++)
			ids[i] = c.getLong(0);
		c.close();
		return ids;
	}

	/** Replaces the queue with the tracks and plays the one at pos (shuffled after it if on). */
	private boolean playList(long[] ids, int pos) {
		if (ids.length == 0 || pos < 0 || pos >= ids.length)
			return false;
		queue = ids;
		unshuffled = null;
		if (shuffleMode != 0) {
			unshuffled = ids.clone();
			long first = queue[pos];
			queue[pos] = queue[0];
			queue[0] = first;
			shuffle(queue, 1);
			pos = 0;
		}
		broadcastAction(ACTION + "queuechanged");
		return playAt(pos);
	}

	private static void shuffle(long[] list, int from) {
		Random random = new Random();
		for (int i = list.length - 1; i > from; i--) {
			int j = from + random.nextInt(i - from + 1);
			long swap = list[i];
			list[i] = list[j];
			list[j] = swap;
		}
	}

	public boolean playAlbum(int albumId) {
		return playList(ids(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, MediaStore.Audio.Media._ID,
				MediaStore.Audio.Media.ALBUM_ID + "=?", new String[] { String.valueOf(albumId) },
				MediaStore.Audio.Media.TRACK), 0);
	}

	public boolean playAlbum(String albumKey) {
		return playList(ids(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, MediaStore.Audio.Media._ID,
				MediaStore.Audio.Media.ALBUM_KEY + "=?", new String[] { albumKey },
				MediaStore.Audio.Media.TRACK), 0);
	}

	/** The artist's tracks as the artist screen lists them: all tracks of the artist's albums by title. */
	public boolean playArtist(String artist, int pos) throws IOException {
		String[] args = { artist };
		Cursor c = getContentResolver().query(MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Audio.Albums.ALBUM_KEY }, MediaStore.Audio.Media.ARTIST + "=?",
				args, MediaStore.Audio.Albums.FIRST_YEAR + " DESC");
		long[] ids;
		if (c != null && c.getCount() > 0) {
			String[] keys = new String[c.getCount()];
			StringBuilder in = new StringBuilder(MediaStore.Audio.Media.ALBUM_KEY + " IN (");
			for (int i = 0; c.moveToNext(); i++) {
				keys[i] = c.getString(0);
				in.append(i > 0 ? ",?" : "?");
			}
			c.close();
			ids = ids(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, MediaStore.Audio.Media._ID,
					in.append(')').toString(), keys, MediaStore.Audio.Media.TITLE);
		} else {
			if (c != null)
				c.close();
			ids = ids(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, MediaStore.Audio.Media._ID,
					MediaStore.Audio.Media.ARTIST + "=?", args, MediaStore.Audio.Media.TITLE_KEY);
		}
		return playList(ids, pos);
	}

	public boolean playGenre(int genreId) {
		return playList(ids(MediaStore.Audio.Genres.Members.getContentUri("external", genreId),
				MediaStore.Audio.Genres.Members.AUDIO_ID, null, null,
				MediaStore.Audio.Genres.Members.DEFAULT_SORT_ORDER), 0);
	}

	public boolean playPlaylist(int playlistId, int pos) throws IOException {
		return playList(ids(MediaStore.Audio.Playlists.Members.getContentUri("external", playlistId),
				MediaStore.Audio.Playlists.Members.AUDIO_ID, null, null,
				MediaStore.Audio.Playlists.Members.PLAY_ORDER), pos);
	}

	/** The loved tracks (rated 5) in the order the loved-songs screen lists them. */
	public boolean playFavorites(int pos) {
		DbHelper.execute("CREATE TABLE IF NOT EXISTS TRACKRATINGS (_id INTEGER, Title VARCHAR, Artist VARCHAR, Album VARCHAR, Rating INTEGER);");
		Cursor c = DbHelper.query("SELECT _id FROM TRACKRATINGS WHERE Rating = 5 ORDER BY _id", null);
		String[] args = new String[c.getCount()];
		StringBuilder in = new StringBuilder(MediaStore.Audio.Media._ID + " IN (");
		for (int i = 0; c.moveToNext(); i++) {
			args[i] = c.getString(0);
			in.append(i > 0 ? ",?" : "?");
		}
		c.close();
		if (args.length == 0)
			return false;
		return playList(ids(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, MediaStore.Audio.Media._ID,
				in.append(')').toString(), args, null), pos);
	}

	/** The 60 newest tracks, as the recently-added screen lists them. */
	public boolean playRecentlyAdded() {
		return playList(ids(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, MediaStore.Audio.Media._ID,
				null, null, MediaStore.Audio.Media.DATE_ADDED + " DESC LIMIT 60"), 0);
	}

	/** Plays a radio stream; ShoutcastScrapeTask then fills in what is on every 30 s. */
	public void playStream(String url, String name) throws IOException {
		startStream(2, url);
		streamUrl = url;
		stationName = name;
		artist = name;
		lastArtist = name;
		currentSong = "";
		baseIntent = new Intent(this, RadioActivity.class);
		baseIntent.putExtra("name", name);
		baseIntent.putExtra("url", url);
		baseIntent.putExtra("bitrate", "");
		scrapeTimer = new ScrapeTimer(this);
		new ShoutcastScrapeTask(this).execute();
		updateMetadata();
	}

	/** Plays a podcast episode (a downloaded file or its address) from startMs. */
	public void playPodcast(String url, String owner, String title, String album, String imgUrl, int startMs) {
		try {
			startStream(1, url);
		} catch (IOException e) {
			stop(false);
			return;
		}
		podcastUrl = url;
		streamTitle = title;
		streamArtist = owner;
		podcastAlbum = album;
		streamArtKey = imgUrl;
		jumpTo = startMs;
		baseIntent = new Intent(this, PodcastActivity.class);
		baseIntent.putExtra("title", title);
		baseIntent.putExtra("artist", owner);
		baseIntent.putExtra("album", album);
		updateMetadata();
	}

	private void startStream(int type, String url) throws IOException {
		stopStream();
		if (playbackType == 0)
			saveQueue();
		playbackType = type;
		prepareStream(url);
		playing = true;
		audioManager.requestAudioFocus(focusListener, AudioManager.STREAM_MUSIC,
				AudioManager.AUDIOFOCUS_GAIN);
		stopHandler.removeCallbacksAndMessages(null);
	}

	private void prepareStream(String url) throws IOException {
		player.reset();
		prepared = false;
		player.setDataSource(url);
		preparing = true;
		player.prepareAsync();
	}

	private void stopStream() {
		if (scrapeTimer != null) {
			scrapeTimer.cancel();
			scrapeTimer = null;
		}
		streamUrl = null;
		podcastUrl = null;
	}

	// ---- modes, love ----

	public int getShuffleMode() {
		return shuffleMode;
	}

	/** Shuffles what follows the current track, or puts the queue back in its order. */
	public void toggleShuffle() {
		if (shuffleMode == 0) {
			shuffleMode = 1;
			unshuffled = queue.clone();
			shuffle(queue, queuePos + 1);
		} else {
			shuffleMode = 0;
			if (unshuffled != null) {
				long current = queuePos >= 0 ? queue[queuePos] : -1;
				queue = unshuffled;
				unshuffled = null;
				for (int i = 0; i < queue.length; i++)
					if (queue[i] == current)
						queuePos = i;
			}
		}
		preferences.edit().putInt("shufflemode", shuffleMode).commit();
		saveQueue();
		broadcastAction(ACTION + "queuechanged");
		broadcastAction(ACTION + "playstatechanged");
	}

	public int getRepeatMode() {
		return repeatMode;
	}

	/** None, all, one, none. */
	public void cycleRepeat() {
		repeatMode = repeatMode == 0 ? 2 : repeatMode == 2 ? 1 : 0;
		preferences.edit().putInt("repeatmode", repeatMode).commit();
		broadcastAction(ACTION + "playstatechanged");
	}

	public boolean isLoved() {
		return trackId >= 0 && MusicLibraryUtils.getRating(this, artistName, albumName, trackId) > 0;
	}

	public void toggleLove() {
		if (trackId < 0)
			return;
		boolean loved = isLoved();
		MusicLibraryUtils.saveTrackRating(this, albumName, artistName, trackName, loved ? 0 : 5, trackId);
		if (preferences.getBoolean("submit_likes", false)) {
			if (loved)
				submitUnlove();
			else
				submitLove();
		}
		updateMetadata();
	}

	/** Loves the current track on Last.fm, binding the scrobbler first when needed. */
	public void submitLove() {
		if (scrobbler != null) {
			scrobbler.sendLove(trackName, artistName);
		} else {
			Intent scrobble = new Intent(this, ScrobblingService.class);
			scrobbleConnection = new ScrobbleServiceConnection(this);
			startService(scrobble);
			bindService(scrobble, scrobbleConnection, 0);
		}
	}

	public void submitUnlove() {
		new PlaybackScrobbleTask(this).execute(1);
	}

	public BassBoost getBassBoost() {
		return bassBoost;
	}

	public Virtualizer getVirtualizer() {
		return virtualizer;
	}

	// ---- metadata ----

	public String getTrackName() {
		return trackName;
	}

	public String getArtistName() {
		return artistName;
	}

	public String getAlbumName() {
		return albumName;
	}

	public int getCurrentTrackId() {
		return trackId;
	}

	public int getAlbumId() {
		return albumId;
	}

	public String getAlbumKey() {
		return albumKey;
	}

	public String getTrackPath() {
		return trackPath;
	}

	/** Tells screens and widgets what is loaded now, and refreshes the notification. */
	public void updateMetadata() {
		Intent change = new Intent(SERVICECHANGE);
		switch (playbackType) {
		case 1:
			change.putExtra("title", streamTitle);
			change.putExtra("artist", streamArtist);
			change.putExtra("album", podcastAlbum);
			change.putExtra("album_ID", "");
			change.putExtra("currentUrl", podcastUrl);
			change.putExtra("podcastimg", streamArtKey);
			break;
		case 2:
			change.putExtra("title", currentSong);
			change.putExtra("artist", artist);
			change.putExtra("album", "");
			change.putExtra("album_ID", "");
			break;
		default:
			change.putExtra("title", trackName);
			change.putExtra("artist", artistName);
			change.putExtra("album", albumName);
			change.putExtra("album_ID", String.valueOf(albumId));
		}
		sendStickyBroadcast(change);
		if (notification != null || playing)
			updateNotification();
		broadcastAction(ACTION + "metachanged");
	}

	/** Shows the lock-screen controls, their buttons sent to MediaButtonIntentReceiver, or drops them. */
	@Override
	public void onChanged(Boolean enabled) {
		if (enabled && lockscreen == null && Build.VERSION.SDK_INT >= 14) {
			Intent button = new Intent(Intent.ACTION_MEDIA_BUTTON).setClass(this, MediaButtonIntentReceiver.class);
			lockscreen = new RemoteControlClient(PendingIntent.getBroadcast(this, 0, button, 0));
			lockscreen.setTransportControlFlags(RemoteControlClient.FLAG_KEY_MEDIA_PREVIOUS
					| RemoteControlClient.FLAG_KEY_MEDIA_PLAY_PAUSE | RemoteControlClient.FLAG_KEY_MEDIA_NEXT);
			audioManager.registerRemoteControlClient(lockscreen);
			updateLockscreen();
		} else if (!enabled && lockscreen != null) {
			audioManager.unregisterRemoteControlClient(lockscreen);
			lockscreen = null;
		}
	}

	private void updateLockscreen() {
		if (lockscreen == null)
			return;
		lockscreen.setPlaybackState(playing ? RemoteControlClient.PLAYSTATE_PLAYING
				: prepared ? RemoteControlClient.PLAYSTATE_PAUSED : RemoteControlClient.PLAYSTATE_STOPPED);
		lockscreen.editMetadata(true)
				.putString(MediaMetadataRetriever.METADATA_KEY_TITLE,
						playbackType == 1 ? streamTitle : playbackType == 2 ? currentSong : trackName)
				.putString(MediaMetadataRetriever.METADATA_KEY_ARTIST,
						playbackType == 1 ? streamArtist : playbackType == 2 ? artist : artistName)
				.putString(MediaMetadataRetriever.METADATA_KEY_ALBUM,
						playbackType == 1 ? podcastAlbum : playbackType == 2 ? stationName : albumName)
				.apply();
	}

	/** Sends the action, hands it to the widgets and the lock-screen controls. */
	void broadcastAction(String action) {
		updateLockscreen();
		Intent intent = new Intent(action);
		intent.putExtra("id", (long) trackId);
		intent.putExtra("artist", artistName);
		intent.putExtra("album", albumName);
		intent.putExtra("track", trackName);
		intent.putExtra("playing", playing);
		sendBroadcast(intent);
		widget2b1.onServiceCommand(this, action);
		widget2b2.onServiceCommand(this, action);
		widget4b2.onServiceCommand(this, action);
		widget4b4.onServiceCommand(this, action);
		widget4b4Ext.onServiceCommand(this, action);
	}

	// ---- notification ----

	private void updateNotification() {
		if (baseIntent == null)
			return;
		contentIntent = baseIntent;
		contentPendingIntent = PendingIntent.getActivity(getApplicationContext(), 0, contentIntent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		String title = playbackType == 1 ? streamTitle : playbackType == 2 ? lastArtist : trackName;
		showNotification(title, contentPendingIntent, !playing);
	}

	/**
	 * Shows the playback notification. While playing the service stays in the foreground; paused,
	 * the notification stays a minute (ForegroundTimeout) and then goes.
	 */
	void showNotification(String title, PendingIntent intent, boolean paused) {
		String text = playbackType == 1 ? streamArtist : playbackType == 2 ? currentSong : artistName;
		Notification.Builder builder;
		if (Build.VERSION.SDK_INT >= 26) {
			notificationManager.createNotificationChannel(new NotificationChannel("playback",
					getString(R.string.application_name), NotificationManager.IMPORTANCE_LOW));
			builder = new Notification.Builder(this, "playback");
		} else {
			builder = new Notification.Builder(this);
		}
		notification = builder.setSmallIcon(R.drawable.note).setContentTitle(title).setContentText(text)
				.setContentIntent(intent).setOngoing(!paused).getNotification();
		if (!paused) {
			foregroundTimeout.cancel();
			startForeground(NOTIFICATION_ID, notification);
			foregroundActive = true;
		} else {
			stopForeground(false);
			foregroundActive = false;
			notificationManager.notify(NOTIFICATION_ID, notification);
			foregroundTimeout.cancel();
			foregroundTimeout.start();
		}
	}

	void cancelNotification() {
		notificationManager.cancel(NOTIFICATION_ID);
		notification = null;
	}

	// ---- saved queue ----

	/** The id of the mounted storage (the media provider's fs_id), -1 when unknown. */
	int getCardId() {
		int id = -1;
		try {
			Cursor c = getContentResolver().query(Uri.parse("content://media/external/fs_id"), null, null,
					null, null);
			if (c != null) {
				if (c.moveToFirst())
					id = c.getInt(0);
				c.close();
			}
		} catch (Exception e) {
		}
		return id;
	}

	private void saveQueue() {
		if (playbackType != 0 || !mediaMounted)
			return;
		StringBuilder ids = new StringBuilder();
		for (int i = 0; i < queue.length; i++)
			ids.append(i > 0 ? "," : "").append(queue[i]);
		preferences.edit().putString("queue", ids.toString()).putInt("curpos", queuePos)
				.putInt("seekpos", getPosition()).putInt("cardid", cardId).commit();
	}

	/** Loads the saved queue of this storage again, ready to play from where it was. */
	void refreshQueue() {
		if (playbackType != 0 || playing || preferences.getInt("cardid", -1) != cardId)
			return;
		String saved = preferences.getString("queue", "");
		if (saved.length() == 0)
			return;
		String[] parts = saved.split(",");
		long[] ids = new long[parts.length];
		try {
			for (int i = 0; i < parts.length; i++)
				ids[i] = Long.parseLong(parts[i]);
		} catch (NumberFormatException e) {
			return;
		}
		queue = ids;
		unshuffled = null;
		queuePos = preferences.getInt("curpos", 0);
		if (openCurrent())
			seekTo(preferences.getInt("seekpos", 0));
	}
}
