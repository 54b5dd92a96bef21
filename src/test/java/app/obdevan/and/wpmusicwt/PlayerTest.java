/*
 * Tests the now-playing screen and the player that other apps open. The play helper starts Kite
 * Engine from the songs list, pauses it with ImageButton02 and returns the service from the
 * PlayerActivity, so most tests begin paused on that track with the whole song list as the queue.
 * The tests check the labels, saving the queue dialog as a playlist, the equalizer panel, the love
 * rating, the album link, the volume overlay, saved lyrics, VIEW intents, swipe gestures, the
 * low-profile system bars and the battery icon.
 */
package app.obdevan.and.wpmusicwt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.database.Cursor;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;

import java.io.File;

import org.apache.commons.io.FileUtils;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** The now-playing screen (queue dialog, equalizer panel, lyrics, keys) and the player other apps open. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PlayerTest {

	private final Start app = new Start();

	@Before
	public void launch() throws Exception {
		app.launch();
	}

	/** Plays Kite Engine from the song list and pauses it, long before the sample track ends. */
	private PlaybackService play() throws Exception {
		app.step("tap music");
		app.step("tap songs");
		app.step("tap Kite Engine");
		// ImageButton02 pauses, which leaves the track paused for the tests.
		app.step("tap ImageButton02");
		return ((PlayerActivity) app.top()).playbackService;
	}

	@Test
	public void showsTheTappedSongAndWhatComesNext() throws Exception {
		PlaybackService service = play();
		assertFalse(service.isPlaying());
		// The next-track labels show the two songs after Kite Engine in the songs order.
		for (String line : new String[] { "The Paper Boats  #TextView_artistname", "Paper Skies  #TextView_albumname",
				"Kite Engine  #TextView_songname", "Lantern Walk  #TextView_nextrack0", "Last Ferry Home  #TextView_nextrack1" })
			assertTrue(line, app.screen.contains(line));
	}

	@Test
	public void queueDialogSavesTheQueueAsAPlaylist() throws Exception {
		play();
		// Tapping the first next-track label opens the queue dialog, which saves the queue under
		// the name typed.
		app.step("tap TextView_nextrack0");
		app.step("tap saveplaylist");
		app.step("type Mix");
		app.step("tap save");
		int id = MusicLibraryUtils.getPlaylistId("Mix", app.top());
		Cursor members = app.top().getContentResolver().query(
				MediaStore.Audio.Playlists.Members.getContentUri("external", id), null, null, null, null);
		// The queue came from the songs list, so the playlist gets all 8 tracks.
		assertEquals(8, members.getCount());
		members.close();
	}

	@Test
	public void equalizerPanelSetsTheBandLevels() throws Exception {
		PlaybackService service = play();
		app.step("key menu");
		// eq_check in the settings turns on the equalizer button that ImageButton_eq toggles.
		app.step("tap eq_check");
		app.step("back");
		app.step("tap ImageButton_eq");
		PlayerActivity player = (PlayerActivity) app.top();
		assertEquals(View.VISIBLE, player.equalizerAnchor.getVisibility());
		assertEquals(5, player.equalizerAnchor1.getChildCount());
		View band = player.equalizerAnchor1.getChildAt(1);
		long now = SystemClock.uptimeMillis();
		// A down and an up at the second band's origin are dispatched directly; the level is then
		// read back from the service's equalizer as 1500.
		band.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 0, 0));
		band.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 0, 0));
		assertEquals(1500, service.equalizer.getBandLevel((short) 1));
		app.step("tap ImageButton_eq");
		assertEquals(View.GONE, player.equalizerAnchor.getVisibility());
	}

	@Test
	public void loveButtonRatesTheTrack() throws Exception {
		PlaybackService service = play();
		// One tap rates the track 5 and a second tap sets it back to 0.
		app.step("tap ImageButton_love");
		assertEquals(5, MusicLibraryUtils.getRating(app.top(), null, null, service.getCurrentTrackId()));
		app.step("tap ImageButton_love");
		assertEquals(0, MusicLibraryUtils.getRating(app.top(), null, null, service.getCurrentTrackId()));
	}

	@Test
	public void albumNameOpensTheAlbum() throws Exception {
		play();
		app.step("tap TextView_albumname");
		assertTrue(app.top() instanceof AlbumSelected);
		// Album name opens the album screen of Kite Engine, whose rows include Rooftop Static.
		assertTrue(app.screen.toString(), app.screen.contains("Rooftop Static  #row1"));
	}

	@Test
	public void volumeKeysShowAndChangeTheVolume() throws Exception {
		play();
		// Two presses show 07 and then 08, so the level before them was 6; the overlay pads to two
		// digits and is hidden again within four seconds.
		app.step("key volume_up");
		assertTrue(app.screen.contains("07  #topbar_volumetext"));
		app.step("key volume_up");
		assertTrue(app.screen.contains("08  #topbar_volumetext"));
		assertEquals(8, ((AudioManager) app.top().getSystemService(AudioManager.class)).getStreamVolume(AudioManager.STREAM_MUSIC));
		app.step("wait 4");
		assertFalse(app.screen.contains("08  #topbar_volumetext"));
	}

	@Test
	public void savedLyricsShowBehindTheLyricsButton() throws Exception {
		// The lyrics file is named from the title and the artist, joined by four hashes, with the
		// .zpl extension.
		File lyrics = new File(Environment.getExternalStorageDirectory(), "data/zplayer/lyr/Lantern Walk####Northwind Trio.zpl");
		FileUtils.writeStringToFile(lyrics, "Lanterns down the harbour wall", "UTF-8");
		play();
		app.step("key menu");
		// Checklrc turns the lyrics on; ImageButton03 then skips from Kite Engine to Lantern Walk,
		// the track whose lyrics were written.
		app.step("tap Checklrc");
		app.step("back");
		app.step("tap ImageButton03");
		app.step("tap lyriks");
		// The lyrics view shows the artist, the title and the saved text on one line.
		assertTrue(app.screen.toString(), app.screen.contains("Northwind Trio Lantern Walk  Lanterns down the harbour wall"));
	}

	@Test
	public void viewIntentPlaysTheFileOrSaysItCannot() throws Exception {
		File song = new File("target/start/music/Lina Sorel/Small Hours/02 - Paper Moon Cafe.mp3").getAbsoluteFile();
		// A VIEW intent for an audio/mpeg file URI opens PlayerActivityIntent, which plays the
		// file.
		app.top().startActivity(new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(song), "audio/mpeg"));
		app.step("wait 1");
		PlayerActivityIntent player = (PlayerActivityIntent) app.top();
		assertTrue(app.screen.contains("Paper Moon Cafe  #TextView_songname"));
		assertTrue(player.playbackService.isPlaying());
		File junk = new File(song.getParentFile(), "notes.mp3");
		FileUtils.writeStringToFile(junk, "not audio", "UTF-8");
		// A file that is not audio leaves the same player on top and shows the cannot-play toast.
		app.top().startActivity(new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(junk), "audio/mpeg"));
		app.step("wait 1");
		assertEquals(player, app.top());
		assertEquals(app.top().getString(R.string.zplayer_cannot_play_this), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void swipesPauseAndSkip() throws Exception {
		PlaybackService service = play();
		// A rightward swipe moves on to the next track, Lantern Walk; a leftward one leaves
		// playback stopped.
		swipe(20, 280);
		assertEquals("Lantern Walk", service.getTrackName());
		swipe(280, 20);
		assertFalse(service.isPlaying());
	}

	/**
	 * The gesture is a down, a move at the midpoint 50 ms later and an up at 100 ms, all at y 300;
	 * for 20 to 280 the move is at x 150.
	 */
	private void swipe(float fromX, float toX) throws Exception {
		long t = SystemClock.uptimeMillis();
		app.top().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 300, 0));
		app.top().dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 300, 0));
		app.top().dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, toX, 300, 0));
		app.step("wait 0.1");
	}

	@Test
	public void albumArtTapDimsTheSystemBarsAndIsKept() throws Exception {
		play();
		// Tapping the album art sets the low-profile flag, and opening and closing the menu keeps
		// it.
		app.step("tap ImageView_albumart");
		assertEquals(View.SYSTEM_UI_FLAG_LOW_PROFILE, app.top().getWindow().getDecorView().getSystemUiVisibility());
		app.step("key menu");
		app.step("back");
		assertEquals(View.SYSTEM_UI_FLAG_LOW_PROFILE, app.top().getWindow().getDecorView().getSystemUiVisibility());
	}

	@Test
	public void lowBatteryShowsTheBatteryIcon() throws Exception {
		play();
		// The battery-low broadcast adds the battery_st view and the battery-okay broadcast
		// removes it.
		app.top().sendBroadcast(new Intent(Intent.ACTION_BATTERY_LOW));
		app.step("wait 0.1");
		assertTrue(app.screen.contains("#battery_st"));
		app.top().sendBroadcast(new Intent(Intent.ACTION_BATTERY_OKAY));
		app.step("wait 0.1");
		assertFalse(app.screen.contains("#battery_st"));
	}
}
