/*
 * Plays an album track through the app, then delivers the system events a player must answer
 * (media-button broadcasts, headset unplug and plug, call-state changes, audio-focus changes and a
 * storage eject) and checks the PlaybackService's state after each one. Every test begins from the
 * @Before state, in which Lantern Walk is playing from its album. The send and press helpers
 * follow each broadcast with a short wait, so assertions run after the receiver has acted. The
 * notification and the lock-screen controller are read back from the shadows and from private
 * fields to show what the service published.
 */
package app.obdevan.and.wpmusicwt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaMetadata;
import android.media.session.PlaybackState;
import android.net.Uri;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

/** What the system tells the playing service (Start): keys, headset, calls, focus, eject; and what it shows. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PlaybackEventsTest {

	private final Start app = new Start();
	private final Context context = RuntimeEnvironment.getApplication();
	private PlaybackService service;

	@Before
	public void playLanternWalk() throws Exception {
		app.launch();
		// The service is taken from the home activity once launch has put it on top, so it must be
		// read after app.launch().
		service = ((MainHome) app.top()).playbackService;
		for (String step : new String[] { "tap music", "tap albums", "tap Harbour Lights", "tap Lantern Walk" })
			app.step(step);
		assertTrue(service.isPlaying());
	}

	/** Sends the broadcast and lets it arrive. */
	private void send(Intent intent) throws Exception {
		context.sendBroadcast(intent);
		// Every caller asserts right after sending, so this wait is what lets the receiver run
		// first.
		app.step("wait 0.1");
	}

	private Intent key(int code, int action) {
		long now = SystemClock.uptimeMillis();
		// Down time and event time are both now and the repeat count is 0, so each key reads as a
		// fresh, single press.
		return new Intent(Intent.ACTION_MEDIA_BUTTON).putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(now, now, action, code, 0));
	}

	/**
	 * A real button sends a down and then an up; each half goes through send and gets its own
	 * wait.
	 */
	private void press(int code) throws Exception {
		send(key(code, KeyEvent.ACTION_DOWN));
		send(key(code, KeyEvent.ACTION_UP));
	}

	@Test
	public void notificationShowsTheTrackAndStaysOnlyWhilePlaying() throws Exception {
		// The test expects the service's notification under id 1.
		Notification n = shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1);
		assertEquals("Lantern Walk", n.extras.getString(Notification.EXTRA_TITLE));
		assertEquals("Northwind Trio", n.extras.getString(Notification.EXTRA_TEXT));
		assertTrue((n.flags & Notification.FLAG_ONGOING_EVENT) != 0);
		assertEquals(PlayerActivity.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
		// ImageButton02 is the play/pause button, so this pauses; the notification stays, but it
		// loses the ongoing flag and the service leaves the foreground.
		app.step("tap ImageButton02");
		n = shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1);
		assertEquals(0, n.flags & Notification.FLAG_ONGOING_EVENT);
		assertTrue(shadowOf(service).isForegroundStopped());
	}

	@Test
	public void mediaButtonsPauseSkipAndGoBack() throws Exception {
		press(KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE);
		assertFalse(service.isPlaying());
		// Next moves on to the album's second track and keeps playing.
		press(KeyEvent.KEYCODE_MEDIA_NEXT);
		assertEquals("Low Tide", service.getTrackName());
		assertTrue(service.isPlaying());
		press(KeyEvent.KEYCODE_MEDIA_PREVIOUS);
		assertEquals("Lantern Walk", service.getTrackName());
		// A headset button pressed twice quickly skips.
		app.step("wait 1");
		press(KeyEvent.KEYCODE_HEADSETHOOK);
		assertFalse(service.isPlaying());
		press(KeyEvent.KEYCODE_HEADSETHOOK);
		assertEquals("Low Tide", service.getTrackName());
	}

	@Test
	public void unpluggingPausesAndPluggingInResumes() throws Exception {
		send(new Intent(AudioManager.ACTION_AUDIO_BECOMING_NOISY));
		assertFalse(service.isPlaying());
		// Plugging back in resumes only with the setting on.
		send(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 1));
		assertFalse(service.isPlaying());
		// The menu opens the settings, where CheckBox01 switches on resuming when a headset is
		// plugged in.
		app.step("key menu");
		app.step("tap CheckBox01");
		send(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 1));
		assertTrue(service.isPlaying());
		// A state of 0 is an unplug, and it pauses even with the setting on.
		send(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 0));
		assertFalse(service.isPlaying());
	}

	@Test
	public void callPausesAndItsEndResumes() throws Exception {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		// The shadow passes the new call state to the registered listeners; the wait lets the
		// service act before the check.
		shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_RINGING);
		app.step("wait 0.1");
		assertFalse(service.isPlaying());
		shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_IDLE);
		app.step("wait 0.1");
		assertTrue(service.isPlaying());
	}

	@Test
	public void focusLossPausesAndATransientOneResumesOnGain() throws Exception {
		// The listener is the one the service gave with its most recent focus request, made when
		// playback started.
		AudioManager.OnAudioFocusChangeListener focus = shadowOf((AudioManager) context.getSystemService(Context.AUDIO_SERVICE))
				.getLastAudioFocusRequest().listener;
		// A transient loss sets transientPause, so a later gain resumes play; a permanent loss
		// pauses with no later resume checked.
		focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
		app.step("wait 0.1");
		assertTrue(service.transientPause);
		focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
		app.step("wait 0.1");
		assertFalse(service.transientPause);
		assertTrue(service.isPlaying());
		focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS);
		app.step("wait 0.1");
		assertFalse(service.isPlaying());
	}

	@Test
	public void ejectStopsPlaybackAndClosesTheScreens() throws Exception {
		// The eject names the music folder by its absolute file URI; afterwards the track path is
		// cleared, notification 1 is gone and no screens are left.
		send(new Intent(Intent.ACTION_MEDIA_EJECT, Uri.fromFile(new File("target/start/music").getAbsoluteFile())));
		assertFalse(service.isPlaying());
		assertNull(service.getTrackPath());
		assertNull(shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1));
		assertTrue(app.screen.isEmpty());
	}

	@Test
	public void lockScreenShowsTheTrackTakesItsButtonsAndFollowsTheSetting() throws Exception {
		// The metadata and playback state are private to the lock-screen controller, so they are
		// read by reflection.
		MediaMetadata shown = ReflectionHelpers.getField(service.lockscreen, "mMediaMetadata");
		assertEquals("Lantern Walk", shown.getString(MediaMetadata.METADATA_KEY_TITLE));
		assertEquals("Northwind Trio", shown.getString(MediaMetadata.METADATA_KEY_ARTIST));
		PlaybackState state = ReflectionHelpers.getField(service.lockscreen, "mSessionPlaybackState");
		assertEquals(PlaybackState.STATE_PLAYING, state.getState());
		// Its play/pause button goes to the app's media button receiver.
		for (int action : new int[] { KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP })
			service.lockscreen.getRcMediaIntent().send(context, 0, key(KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE, action));
		app.step("wait 0.1");
		assertFalse(service.isPlaying());
		state = ReflectionHelpers.getField(service.lockscreen, "mSessionPlaybackState");
		assertEquals(PlaybackState.STATE_PAUSED, state.getState());
		// Unchecking checklockscreen drops the controller, and checking it again builds a new one
		// that shows the current track.
		app.step("key menu");
		app.step("tap checklockscreen");
		assertNull(service.lockscreen);
		app.step("tap checklockscreen");
		shown = ReflectionHelpers.getField(service.lockscreen, "mMediaMetadata");
		assertEquals("Lantern Walk", shown.getString(MediaMetadata.METADATA_KEY_TITLE));
	}
}
