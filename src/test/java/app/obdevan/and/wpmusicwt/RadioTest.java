/*
 * Drives the radio section through Start's scripted steps: browsing a genre and its subgenres,
 * searching, playing a station, placing a widget, starring a favourite, recording the stream and
 * working offline. Each test launches the app and then issues taps, typing and waits. It reads the
 * results from `app.screen`, whose entries are a view's text, two spaces and `#` with the view's
 * id. `harbourFm()` is the shared way into a playing station. It returns the `RadioActivity` on
 * top, so later checks can reach its `playbackService`, `poller` and `tempFilePath`.
 */
package app.obdevan.and.wpmusicwt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.appwidget.AppWidgetManager;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.io.File;
import java.net.URLEncoder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Internet radio against the directory's and stream servers' stand-ins (Start). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RadioTest {

	/**
	 * JUnit builds a new `RadioTest` for each test method, so every test gets its own `Start` with
	 * its own screen, top activity and offline flag.
	 */
	private final Start app = new Start();

	/** Opens Harbour FM from the Blues stations and waits for its stream's status. */
	private RadioActivity harbourFm() throws Exception {
		app.launch();
		app.step("tap radio");
		app.step("tap Blues");
		// The station row must be listed before it can be tapped, so `until` waits for the list to
		// load rather than tapping an empty list.
		app.until("Harbour FM  #TextView_title");
		app.step("tap Harbour FM");
		// The "640 Max" line in the fourth status view shows that the stream's status has arrived,
		// so the top activity is ready to cast and inspect.
		app.until("640 Max  #TextView_nextrack3");
		return (RadioActivity) app.top();
	}

	@Test
	public void aGenreListsItsStationsAndItsSubgenresOpenTheirOwn() throws Exception {
		app.launch();
		app.step("tap radio");
		app.step("tap Blues");
		app.until("Night Ferry Blues  #TextView_title");
		// `toString()` joins the entries with ", ", so one regex can check rows in order: Harbour
		// FM with a lower-case now-playing line, HD and 412 listeners, followed by Night Ferry
		// Blues at SD.
		String screen = app.screen.toString();
		assertTrue(screen, screen.matches(".*Harbour FM  #TextView_title, northwind trio - [a-z ]+  #TextView_nowplaying, "
				+ "HD  #TextView_bitrate, 412 listeners \\|  #TextView_listeners, Night Ferry Blues.*, SD  #TextView_bitrate.*"));
		// An AAC station is left out.
		assertFalse(screen.contains("Static Waves"));
		// The genres tab may appear only after the list loads, so the test waits for it before
		// tapping.
		app.until("genres");
		app.step("tap genres");
		app.step("tap Delta Blues");
		app.until("Night Ferry Blues  #TextView_title");
		// The subgenre screen titles itself in capitals, and Harbour FM, which belongs only to the
		// parent genre, drops out.
		assertTrue(app.screen.contains("DELTA BLUES  #TextView_small_header"));
		assertFalse(app.screen.toString().contains("Harbour FM"));
	}

	@Test
	public void aSearchListsTheStationsWhoseNameOrGenreHoldsIt() throws Exception {
		app.launch();
		app.step("tap radio");
		// Typing "pop" and pressing enter runs the search; the header echoes the query in upper
		// case as 'POP'.
		app.step("type pop");
		app.step("key enter");
		app.until("Paper Sky Pop  #TextView_title");
		assertTrue(app.screen.contains("stations matching 'POP'  #TextView_small_header"));
		assertFalse(app.screen.toString().contains("Harbour FM"));
	}

	@Test
	public void aStationPlaysWithItsServersStatusAndTheServiceSendsTheSong() throws Exception {
		RadioActivity radio = harbourFm();
		assertTrue(app.screen.toString(), app.screen.containsAll(java.util.Arrays.asList("Harbour FM  #TextView_channelname",
				"HD  #TextView_channelinfo", "BLUES ROCK  #TextView_nextrack1", "www.harbourfm.example/  #TextView_nextrack2")));
		// On the player, the now-playing line sits in the first status view in title case, unlike
		// the lower-case line in the genre list.
		assertTrue(app.screen.toString().matches(".*, Northwind Trio [A-Za-z ]+  #TextView_nextrack0,.*"));
		PlaybackService service = radio.playbackService;
		assertEquals("http://harbour.radio.example/", service.streamUrl);
		assertTrue(service.isPlaying());
		// `ImageButton02` toggles the stream: one tap pauses it and a second resumes it.
		app.step("tap ImageButton02");
		assertFalse(service.isPlaying());
		app.step("tap ImageButton02");
		assertTrue(service.isPlaying());
		// The service's own scrape: the song goes out in the sticky change and in the notification.
		Intent change = radio.registerReceiver(null, new IntentFilter("app.obdevan.and.wpmusicwt.SERVICECHANGE"));
		assertTrue(service.currentSong, service.currentSong.startsWith("Northwind Trio - "));
		assertEquals(service.currentSong, change.getStringExtra("title"));
		assertEquals("Harbour FM", change.getStringExtra("artist"));
		// The last notification the service put in the foreground must carry the same song as its
		// text.
		Notification shown = shadowOf(service).getLastForegroundNotification();
		assertEquals(service.currentSong, String.valueOf(shown.extras.getCharSequence(Notification.EXTRA_TEXT)));
	}

	@Test
	public void aWidgetPlacedWhileAStationPlaysShowsIt() throws Exception {
		harbourFm();
		ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app.top()));
		int id = widgets.createWidget(Widget4b4.class, R.layout.widget44);
		// The short wait lets the new widget's first update run before its large track view is
		// read.
		app.step("wait 0.1");
		assertEquals("Harbour FM", ((TextView) widgets.getViewFor(id).findViewById(R.id.widget_track_large44)).getText().toString());
	}

	@Test
	public void theStarAddsAndRemovesTheFavourite() throws Exception {
		harbourFm();
		app.step("tap star");
		// The station was reached through its genre list, so it takes two backs to get to the
		// screen with the favourites tab.
		app.step("back");
		app.step("back");
		app.step("tap favorites");
		assertTrue(app.screen.contains("Harbour FM  #TextView_title"));
		app.step("tap Harbour FM");
		app.step("tap star");
		// This time the station was opened from favourites, so one back returns there, now showing
		// the empty-list message.
		app.step("back");
		app.step("tap favorites");
		assertTrue(app.screen.toString().contains("no radio favorites"));
	}

	/** Records a few kB of the stream, then stops. */
	private void record(RadioActivity radio) throws Exception {
		app.step("tap record");
		// The loop polls once a second, up to 100 times, until the poller has written at least
		// 2000 bytes, so a stalled stream ends the loop rather than hanging the test.
		for (int i = 0; i < 100 && radio.poller.getBytesWritten() < 2000; i++) app.step("wait 1");
		app.step("tap record");
	}

	@Test
	public void aRecordingIsSavedUnderAPathOrDiscarded() throws Exception {
		RadioActivity radio = harbourFm();
		record(radio);
		assertTrue(app.screen.contains("Save Recording?  #alertTitle"));
		// The temp path is read before saving, because the check below needs the file that this
		// recording wrote.
		File saved = new File("target/start/recorded.mp3").getAbsoluteFile(), temp = new File(radio.tempFilePath);
		((EditText) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.custom)).getChildAt(0)).setText(saved.getPath());
		app.step("tap save");
		// Saving leaves more than 1000 bytes at the chosen path and no temp file behind.
		assertTrue(saved.length() > 1000);
		assertFalse(temp.exists());

		record(radio);
		// The path is read again after the second recording, so the checks target the file that
		// recording wrote.
		temp = new File(radio.tempFilePath);
		assertTrue(temp.exists());
		app.step("tap cancel");
		assertFalse(temp.exists());
	}

	@Test
	public void offlineThePickerSaysSoAndClosesAndAFavouriteHasNoData() throws Exception {
		// Offline is set before launch, so every request made after start-up fails.
		app.offline = true;
		app.launch();
		app.step("tap radio");
		ContentValues favourite = new ContentValues();
		// The row holds the name with '+' for the space and the link URL-encoded; the favourites
		// list is expected to show it as "Harbour FM".
		favourite.put("StationName", "Harbour+FM");
		favourite.put("BitRate", "HD");
		favourite.put("Link", URLEncoder.encode("http://harbour.radio.example/", "UTF-8"));
		DbHelper.insertRow("FAVOURITES_DATABASE", favourite);
		app.step("tap Blues");
		// Offline, the genre picker closes back to the RADIO screen and reports the failure in a
		// toast.
		app.until("RADIO  #TextView_small_header");
		assertEquals("connection error", ShadowToast.getTextOfLatestToast());
		app.step("tap favorites");
		app.step("tap Harbour FM");
		// The favourite still opens a `RadioActivity`; only its status line reads "no data".
		app.until("no data  #TextView_nextrack0");
		assertTrue(app.top() instanceof RadioActivity);
	}
}
