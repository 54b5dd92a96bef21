/*
 * Plays library tracks through the app's screens and checks what the PlaybackService does: the
 * starting track and queue length for each way of picking music, the transport buttons and seek
 * bar, the repeat and shuffle modes, queue editing, and the album history on the home screen.
 * assertPlaying requires four things to agree: the player screen is on top, the title is in the
 * rendered screen, the service reports that track and it is playing. Steps are given to app.steps
 * as one string with the steps separated by semicolons.
 */
package app.obdevan.and.wpmusicwt;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** Playing the library through the app (Start): sources, transport, modes, the queue and the history. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PlaybackTest {

	private final Start app = new Start();
	private PlaybackService service;

	@Before
	public void launch() throws Exception {
		app.launch();
		service = ((MainHome) app.top()).playbackService;
	}

	private void assertPlaying(String title) {
		assertTrue(app.top() instanceof PlayerActivity);
		// Screen entries pair the text shown with the view id, two spaces and a '#' between them;
		// on failure the whole screen is printed.
		assertTrue(app.screen.toString(), app.screen.contains(title + "  #TextView_songname"));
		assertEquals(title, service.getTrackName());
		assertTrue(service.isPlaying());
	}

	@Test
	public void eachSourcePlaysItsTracks() throws Exception {
		// Steps, the track that plays, the queue's length.
		Object[][] sources = { { "tap music; tap songs; tap Lantern Walk", "Lantern Walk", 8 },
				{ "tap music; tap albums; tap Harbour Lights; tap Low Tide", "Low Tide", 3 },
				{ "tap music; tap albums; tap ImageView_album", "Lantern Walk", 3 },
				{ "tap music; tap artists; tap Lina Sorel; tap songs; tap Paper Moon Cafe", "Paper Moon Cafe", 2 },
				{ "tap music; tap genres; tap ImageView_rowplay", "Lantern Walk", 3 },
				{ "tap music; tap genres; tap Rock; tap songs; tap Rooftop Static", "Rooftop Static", 3 },
				{ "tap music; tap playlists; tap recently added; tap Low Tide", "Low Tide", 8 },
				{ "tap music; tap songs; long Last Ferry Home; tap add to playlist...; tap new playlist; type Ferries; "
						+ "tap button1; tap playlists; tap Ferries; tap Last Ferry Home", "Last Ferry Home", 1 },
				{ "tap music; tap songs; tap Kite Engine; tap ImageButton_love; back; tap playlists; tap favorite songs; "
						+ "tap Kite Engine", "Kite Engine", 1 },
				{ "tap settings; tap checkBox_pa; back; tap SIGNAL FIRES", "Lantern Walk", 3 } };
		for (Object[] source : sources) {
			app.steps((String) source[0]);
			assertPlaying((String) source[1]);
			// The row's steps are the failure message, so a failing row names itself.
			assertEquals((String) source[0], source[2], service.getQueue().length);
			// Each row pauses and backs out to the home screen, so the next row starts from the
			// same place.
			service.pause();
			while (!(app.top() instanceof MainHome))
				app.step("back");
		}
		// Shuffle all plays every song.
		app.steps("tap music; tap songs; tap shuffle all");
		assertTrue(app.top() instanceof PlayerActivity);
		assertEquals(8, service.getQueue().length);
		assertTrue(service.isPlaying());
	}

	@Test
	public void transportButtonsAndSeekBarDriveThePlayer() throws Exception {
		// ImageButton03 skips to the track after Lantern Walk in the songs order, ImageButton01
		// goes back and ImageButton02 toggles play and pause.
		app.steps("tap music; tap songs; tap Lantern Walk; tap ImageButton03");
		assertPlaying("Last Ferry Home");
		app.step("tap ImageButton01");
		assertPlaying("Lantern Walk");
		app.step("tap ImageButton02");
		assertFalse(service.isPlaying());
		app.step("tap ImageButton02");
		assertPlaying("Lantern Walk");
		app.steps("tap ImageButton02; tap SeekBar01");
		// The bar is tapped in its middle: the track goes on from half its length.
		assertEquals(service.getDuration() / 2, service.getPosition(), service.getDuration() / 10);
		assertFalse(service.isPlaying());
	}

	@Test
	public void repeatAndShuffleButtonsSetTheModes() throws Exception {
		// Signal Fires is the album's last track and the wait lets it end; the first tap of
		// ImageButton_repeat sets mode 2, the second mode 1 and the third mode 0.
		app.steps("tap music; tap albums; tap Harbour Lights; tap Signal Fires; tap ImageButton_repeat; wait 2");
		// Repeat all: the end of the album goes back to its first track.
		assertEquals(2, service.getRepeatMode());
		assertPlaying("Lantern Walk");
		app.steps("tap ImageButton_repeat; wait 4");
		// Repeat one: the track starts over instead of moving on.
		assertEquals(1, service.getRepeatMode());
		assertPlaying("Lantern Walk");
		app.steps("tap ImageButton_repeat; tap ImageButton_shuffle");
		assertEquals(0, service.getRepeatMode());
		assertEquals(1, service.getShuffleMode());
		long[] shuffled = service.getQueue();
		// The shuffled order varies, so it is sorted before comparison; only the members, ids 3, 4
		// and 5, are fixed.
		java.util.Arrays.sort(shuffled);
		assertArrayEquals(new long[] { 3, 4, 5 }, shuffled);
		app.step("tap ImageButton_shuffle");
		assertEquals(0, service.getShuffleMode());
		// Turning shuffle off brings back the album order.
		assertArrayEquals(new long[] { 3, 4, 5 }, service.getQueue());
	}

	@Test
	public void queueTakesNextAndLastTracksJumpsAndDropsDeletedOnes() throws Exception {
		// Paused, repeat one keeps the first track playing while the queue is built.
		app.steps("tap music; tap albums; tap Small Hours; tap Morning Ticket; tap ImageButton02; tap ImageButton_repeat; "
				+ "tap ImageButton_repeat; tap ImageButton02; back; back; tap songs; long Lantern Walk; tap play next; "
				+ "long Kite Engine; tap add to now playing");
		// Play next inserts after the current track and add to now playing appends: the album
		// queue 1, 2 becomes 1, 3, 2 and then 1, 3, 2, 6.
		assertArrayEquals(new long[] { 1, 3, 2, 6 }, service.getQueue());
		// Deleting Lantern Walk (id 3) from the library removes it from the queue as well; album
		// art and then the song name open the queue list.
		app.steps("long Lantern Walk; tap delete...; tap OK; back; tap ImageView_albumart; tap TextView_songname");
		assertTrue(app.screen.contains("Kite Engine  #TextView_rowtracks"));
		assertFalse(app.screen.contains("Lantern Walk  #TextView_rowtracks"));
		assertArrayEquals(new long[] { 1, 2, 6 }, service.getQueue());
		app.step("tap Kite Engine");
		assertPlaying("Kite Engine");
		// In the queue 1, 2, 6, Kite Engine (id 6) is at position 2.
		assertEquals(2, service.getQueuePosition());
	}

	@Test
	public void playedAlbumsShowInTheHistoryNewestFirst() throws Exception {
		app.steps("tap music; tap albums; tap Harbour Lights; tap Low Tide; back; back; tap Small Hours; tap Morning Ticket; "
				+ "back; back; back");
		// The second album played must come after the history header and before the first one, so
		// newest is first.
		int head = app.screen.indexOf("history  #TextView_head");
		int newest = app.screen.indexOf("SMALL HOURS  #TextView_tile");
		assertTrue(app.screen.toString(), head >= 0 && newest > head);
		assertTrue(app.screen.indexOf("HARBOUR LIGHTS  #TextView_tile") > newest);
	}
}
