/*
 * Tests the podcast screens against the fixed web pages and feeds that Start serves. Network
 * answers come in real time, so the tests wait with app.until for a line on the screen or with the
 * local until for any condition. harbourSessions subscribes to a featured podcast and opens its
 * episode list, and play starts Signal Fires and waits three seconds; several tests build on
 * these. Database rows are counted with raw SQL through rows, and downloads are found under the
 * public Podcasts folder through harbour.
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
import android.database.Cursor;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.View;

import java.io.File;
import java.util.Arrays;
import java.util.Calendar;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** Podcasts against the iTunes search's, the featured list's and the feeds' stand-ins (Start). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PodcastsTest {

	private final Start app = new Start();

	/** Lets time pass, a second a step, until the condition holds (the sites answer in real time). */
	private void until(BooleanSupplier done) throws Exception {
		// The wait is capped at 100 steps, and the final assertion fails if the condition still
		// does not hold.
		for (int i = 0; i < 100 && !done.getAsBoolean(); i++) app.step("wait 1");
		assertTrue(done.getAsBoolean());
	}

	/**
	 * Counts the rows a raw query returns and closes the cursor before returning.
	 */
	private int rows(String sql) {
		Cursor c = DbHelper.query(sql, null);
		int n = c.getCount();
		c.close();
		return n;
	}

	/** Harbour Sessions' downloads. */
	private static File harbour(String name) {
		// Each podcast's downloads go in a folder named after it, so harbour("") is that folder
		// itself.
		return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PODCASTS), "Harbour Sessions/" + name);
	}

	/** Subscribes to Harbour Sessions from the featured page, then opens it from the subscribed one. */
	private void harbourSessions() throws Exception {
		app.launch();
		app.step("tap podcasts");
		app.step("tap featured");
		app.until("Harbour Sessions  #TextView_rowsong");
		// A long press on a featured row subscribes to it.
		app.step("long Harbour Sessions");
		app.step("tap subscribed");
		app.step("tap Harbour Sessions");
		app.until("Lantern Walk  #row1");
	}

	@Test
	public void theListSubscribesAFeaturedPodcastWhoseFeedTheServiceFetchesAndNotifies() throws Exception {
		app.launch();
		// Notifications for new episodes are switched on before the podcast service runs.
		PreferenceManager.getDefaultSharedPreferences(app.top()).edit().putBoolean("PodcastNotify", true).commit();
		app.step("tap podcasts");
		app.step("tap featured");
		app.until("Harbour Sessions  #TextView_rowsong");
		assertTrue(app.screen.containsAll(Arrays.asList("Paper Boats on Film  #TextView_rowsong", "The Paper Boats  #TextView_rowartist",
				"TV & Film  #TextView_rowgenre", "Northwind Trio  #TextView_rowartist", "Music  #TextView_rowgenre")));
		app.step("long Harbour Sessions");
		assertEquals("added to subscriptions", ShadowToast.getTextOfLatestToast());
		app.step("back");
		// Opened again, the list starts the podcast service anew: it fetches the new subscription's feed.
		app.step("tap podcasts");
		NotificationManager notifications = (NotificationManager) app.top().getSystemService(Context.NOTIFICATION_SERVICE);
		// Fetching the feed posts the notification later, so the test waits for any notification
		// and reads the first.
		until(() -> !shadowOf(notifications).getAllNotifications().isEmpty());
		Notification shown = shadowOf(notifications).getAllNotifications().get(0);
		assertEquals("Harbour Sessions", String.valueOf(shown.extras.getCharSequence(Notification.EXTRA_TITLE)));
		assertEquals("New Episodes Added", String.valueOf(shown.extras.getCharSequence(Notification.EXTRA_TEXT)));
		// A long press on a subscribed row opens its details, with the owner and description, and
		// the unsubscribe action.
		app.step("long Harbour Sessions");
		assertTrue(app.screen.toString(), app.screen.containsAll(Arrays.asList("Podcasts By Northwind Trio",
				"GENRE: Music  The Northwind Trio play their harbour songs live and talk about how each one came about.")));
		app.step("tap unsubscribe");
		assertEquals("removed subscription", ShadowToast.getTextOfLatestToast());
		assertFalse(app.screen.contains("Harbour Sessions  #TextView_rowsong"));
	}

	@Test
	public void aSearchOfTwoLettersOrMoreListsPodcastsToOpenOrSubscribeAndSoDoesTheOwnersPageButABrokenFeedCloses() throws Exception {
		app.launch();
		app.step("tap podcasts");
		app.step("tap podcast search");
		// A single letter is below the two-letter minimum.
		app.step("type p");
		app.step("key enter");
		// One letter is refused: no search runs.
		PodcastSearchResultsPicker picker = (PodcastSearchResultsPicker) app.top();
		assertNull(picker.searchTerm);
		assertTrue(picker.searchField.isEnabled());
		// A feed that fails to parse gives no episodes: its page closes.
		app.step("type static");
		app.step("key enter");
		// Static Notes is found, but its feed fails to parse, so its page closes and the search
		// results return.
		app.until("Static Notes  #TextView_rowsong");
		app.step("tap Static Notes");
		app.until("Static Waves  #TextView_rowartist");
		assertTrue(app.top() instanceof PodcastSearchResultsPicker);
		app.step("type paper");
		app.step("key enter");
		app.until("Kite Talk  #TextView_rowsong");
		assertTrue(app.screen.containsAll(Arrays.asList("Technology  #TextView_rowgenre", "Paper Boats on Film  #TextView_rowsong")));
		// The search for paper lists podcasts matching it and leaves out Harbour Sessions.
		assertFalse(app.screen.toString().contains("Harbour Sessions"));
		app.step("long Kite Talk");
		assertEquals("added to subscriptions", ShadowToast.getTextOfLatestToast());
		app.step("tap Paper Boats on Film");
		assertTrue(app.screen.contains("PAPER BOATS ON FILM  #TextView_small_header"));
		app.step("back");
		app.step("back");
		// From the details, the owner link lists the owner's podcasts; long-pressing the one
		// already subscribed only shows a toast.
		app.step("long Kite Talk");
		app.step("tap Podcasts By The Paper Boats");
		app.until("Paper Boats on Film  #TextView_rowsong");
		assertTrue(app.screen.containsAll(Arrays.asList("THE PAPER BOATS  #TextView_small_header", "Kite Talk  #TextView_rowsong")));
		app.step("long Kite Talk");
		assertEquals("already in subscriptions", ShadowToast.getTextOfLatestToast());
		app.step("tap Kite Talk");
		assertTrue(app.top() instanceof PodcastLinkSelected);
	}

	@Test
	public void anEpisodePlaysAndLeftMidwayResumesFromTheHistory() throws Exception {
		harbourSessions();
		assertTrue(app.screen.containsAll(Arrays.asList("15 Dec, 2026 - Audio  #row2", "08 Dec, 2026 - Audio [E]  #row2",
				"The second session: Low Tide, with the story of the song.  #row3")));
		// The episodes are kept for the day.
		Calendar now = Calendar.getInstance();
		// The episodes saved today are keyed by today's day of the year plus the year, the same
		// sum computed here, and the feed has three.
		assertEquals(3, rows("SELECT * FROM PODCASTEP WHERE QD = " + (now.get(Calendar.DAY_OF_YEAR) + now.get(Calendar.YEAR))));
		app.step("tap about");
		assertTrue(app.screen.containsAll(Arrays.asList("Music  #TextView_rowsong_big",
				"The Northwind Trio play their harbour songs live and talk about how each one came about.  #_reviewdata")));
		app.step("tap episodes");
		play();
		PodcastActivity player = (PodcastActivity) app.top();
		assertTrue(app.screen.containsAll(Arrays.asList("Northwind Trio  #TextView_artistname", "Harbour Sessions  #TextView_albumname",
				"Signal Fires  #TextView_songname")));
		assertEquals(View.GONE, player.loadingView.getVisibility());
		// The duration is in milliseconds, so 16 means a sixteen-second episode.
		assertEquals(16, player.duration / 1000);
		app.step("tap ImageButton02");
		assertFalse(player.playbackService.isPlaying());
		app.step("tap ImageButton02");
		assertTrue(player.playbackService.isPlaying());
		// Two backs return to the podcasts list, where the listening tab shows the started
		// episodes.
		app.step("back");
		app.step("back");
		app.step("tap listening");
		app.step("long Signal Fires");
		assertEquals("removed item from history", ShadowToast.getTextOfLatestToast());
		// After removing its one entry, the tab shows its empty-state line.
		assertTrue(app.screen.contains("resume started podcasts from  #TextView_rowsong"));
		app.step("tap subscribed");
		app.step("tap Harbour Sessions");
		app.until("Lantern Walk  #row1");
		// Playing three seconds again puts the episode back in the history so that it can be
		// resumed.
		play();
		app.step("back");
		app.step("back");
		app.step("tap listening");
		app.step("tap Signal Fires");
		// Resumed where it stopped, and off the history.
		PlaybackService service = ((PodcastActivity) app.top()).playbackService;
		// The history row is deleted when playback resumes from it.
		assertTrue(service.getPosition() >= 3000);
		assertEquals(0, rows("SELECT * FROM HISTPODCAST"));
		// The seek bar's middle is the episode's.
		app.step("tap SeekBar01");
		// On the sixteen-second episode the middle is about 8000 ms, and the tolerance is 1500 ms.
		assertEquals(8000, service.getPosition(), 1500);
	}

	/** Plays Signal Fires for three seconds. */
	private void play() throws Exception {
		app.step("tap Signal Fires");
		app.until("0:03  #Text_currentpos");
	}

	@Test
	public void anEpisodeIsDownloadedAndKeptToTheSubscriptionsOptionsThenUnsubscribedWithItsFiles() throws Exception {
		harbourSessions();
		app.step("long Low Tide");
		// The details show author, date and duration, the last as hours, minutes and seconds.
		assertTrue(app.screen.toString().contains("AUTHOR: Northwind Trio DATE: 08 Dec, 2026 DURATION: 0:00:16"));
		app.step("tap download");
		assertTrue(app.top() instanceof MyDownloadsXtra);
		// The download screen shows the size once the file is loaded.
		app.until("16.5 kB  #loadingtext");
		app.step("back");
		// Downloaded, it plays from its file.
		app.step("long Low Tide");
		app.step("tap play");
		// Once downloaded, the episode plays from its file path instead of the feed URL.
		assertEquals(harbour("Low Tide.mp3").getPath(), ((PodcastActivity) app.top()).currentUrl);
		app.step("back");
		app.step("tap options");
		app.step("tap checkauto");
		app.step("tap save");
		// Keep 1 with auto download: the service fetches the newest and drops the older file.
		app.step("back");
		app.step("back");
		app.step("tap podcasts");
		// The newest episode counts as downloaded only once its file reaches its full 16461 bytes,
		// which is 16.5 kB.
		until(() -> harbour("Signal Fires.mp3").length() == 16461);
		assertFalse(harbour("Low Tide.mp3").exists());
		app.step("tap Harbour Sessions");
		app.until("Lantern Walk  #row1");
		app.step("tap unsubscribe");
		// Ticking checkauto in the unsubscribe dialog deletes the downloads too, so the whole
		// folder is gone.
		app.step("tap checkauto");
		app.step("tap OK");
		assertTrue(app.top() instanceof PodastsList);
		assertEquals("removed subscription", ShadowToast.getTextOfLatestToast());
		assertFalse(harbour("").exists());
	}

	@Test
	public void aVideoEpisodePlaysPausesAndClosesAtItsEnd() throws Exception {
		app.launch();
		app.step("tap podcasts");
		app.step("tap featured");
		app.until("Paper Boats on Film  #TextView_rowsong");
		app.step("tap Paper Boats on Film");
		app.until("Rooftop Static  #row1");
		assertTrue(app.screen.contains("14 Dec, 2026 - Video  #row2"));
		// Not subscribed: no options or unsubscribe bar.
		assertFalse(app.screen.contains("unsubscribe"));
		app.step("tap Rooftop Static");
		VideoPodcastPlayer video = (VideoPodcastPlayer) app.top();
		app.until("0:01  #video_lposition");
		// The video duration is 6000 ms.
		assertEquals(6000, video.videoView.getDuration());
		app.step("tap video_lplay");
		assertFalse(video.videoView.isPlaying());
		app.step("tap video_lplay");
		assertTrue(video.videoView.isPlaying());
		// At the video's end the player closes and the podcast's page, whose first row is Last
		// Ferry Home, is back on top.
		app.until("Last Ferry Home  #row1");
		assertTrue(app.top() instanceof PodcastLinkSelected);
	}

	@Test
	public void offlineTheFeaturedPageHasNoDataAndTheSearchSaysSoAndCloses() throws Exception {
		// offline is set before launch, so no page loads: the featured tab shows its no-data row,
		// and a search shows a toast and returns to the podcasts list.
		app.offline = true;
		app.launch();
		app.step("tap podcasts");
		app.step("tap featured");
		app.until("no data available  #TextView_rowartist");
		app.step("tap subscribed");
		app.step("tap podcast search");
		app.step("type static");
		app.step("key enter");
		assertEquals("connection error", ShadowToast.getTextOfLatestToast());
		assertTrue(app.top() instanceof PodastsList);
	}
}
