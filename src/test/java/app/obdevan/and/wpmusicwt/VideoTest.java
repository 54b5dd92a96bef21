/*
 * Tests the video browser and player: playing, pausing, seeking, skipping forward and back, and
 * moving on when a video ends. `@Before` reads the browser's three titles in list order into
 * `titles` and opens the second one, so `player` starts at index 1. `assertPlaying` ties an index
 * to the player's state through that list and `LENGTHS`. It checks the title bar against the title
 * in capitals, compares the duration with the known length and requires playback.
 */
package app.obdevan.and.wpmusicwt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The video browser's list and the video player: play, pause, seek, previous, next and completion. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VideoTest {

	/** The sample videos' real lengths. */
	private static final Map<String, Integer> LENGTHS = Map.of("Harbour at Dusk", 4000, "Kite Festival", 6000, "Night Ferry", 8000);
	/**
	 * JUnit makes a new instance per test, so `titles` starts empty each time.
	 */
	private final Start app = new Start();
	/** The titles in the order the browser lists them. */
	private final List<String> titles = new ArrayList<String>();
	private VideoPlayer player;

	@Before
	public void openTheSecondVideo() throws Exception {
		app.launch();
		app.step("tap videos");
		for (String line : app.screen)
			if (line.endsWith("  #TextView_rowsong")) titles.add(line.substring(0, line.length() - 19));
		assertEquals(3, titles.size());
		// "#2" picks the second row, counting from 1, which is index 1 in `titles`.
		app.step("tap TextView_rowsong#2");
		player = (VideoPlayer) app.top();
	}

	/** The player plays the video listed at index, with its real length. */
	private void assertPlaying(int index) {
		assertEquals(index, player.currentIndex);
		assertEquals(titles.get(index).toUpperCase(), ((android.widget.TextView) player.findViewById(R.id.topbar_tracktitle)).getText().toString());
		assertEquals((int) LENGTHS.get(titles.get(index)), player.videoView.getDuration());
		assertTrue(player.videoView.isPlaying());
	}

	@Test
	public void playsPausesAndSeeks() throws Exception {
		assertPlaying(1);
		app.step("wait 1");
		int at = player.videoView.getCurrentPosition();
		// After a one-second wait, playback has reached at least 1000 ms.
		assertTrue(at >= 1000);
		app.step("tap video_lplay");
		assertFalse(player.videoView.isPlaying());
		at = player.videoView.getCurrentPosition();
		app.step("wait 1");
		// While paused, the position stays the same across a one-second wait.
		assertEquals(at, player.videoView.getCurrentPosition());
		// Tapping the seek bar resumes playback near its middle; for a 6000 ms video, any position
		// from 1501 to 4499 ms passes.
		app.step("tap video_lseekbar");
		assertTrue(player.videoView.isPlaying());
		int half = player.videoView.getDuration() / 2;
		assertTrue(String.valueOf(player.videoView.getCurrentPosition()), Math.abs(player.videoView.getCurrentPosition() - half) < 1500);
	}

	@Test
	public void nextPreviousAndTheEndGoOnThroughTheList() throws Exception {
		app.step("tap video_lskipf");
		assertPlaying(2);
		// Two skips back from index 2 reach index 0.
		app.step("tap video_lskipb");
		app.step("tap video_lskipb");
		assertPlaying(0);
		// Waiting the duration in whole seconds (4000 ms gives "wait 4") lets the video finish,
		// and the player goes on to index 1.
		app.step("wait " + player.videoView.getDuration() / 1000);
		assertPlaying(1);
	}
}
