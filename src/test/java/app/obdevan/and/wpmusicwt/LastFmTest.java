/*
 * Drives the Last.fm features through the app and checks results on screen and at the service,
 * read back with MusicLibraryUtils calls for recent tracks and the loved-tracks chart. Sign-in
 * results are read from the default shared preferences. HostSites.stop and start switch the
 * network off and on mid-test, while app.offline keeps it off from launch. Service effects arrive
 * later, so tests poll with one-second waits capped at 30.
 */
package app.obdevan.and.wpmusicwt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.jsoup.nodes.Document;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** Last.fm against its stand-in (Start, HostOnline): the sign-in dialog, scrobbling, the user browser and the events near the device. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LastFmTest {

	private final Start app = new Start();

	private SharedPreferences prefs() {
		return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
	}

	/** Signs in as rj from the settings' Last.fm dialog and waits for the answer. */
	private SettingsActivity signIn(String password) throws Exception {
		// Fills the user and password boxes of the settings' Last.fm dialog and submits.
		for (String step : new String[] { "tap settings", "tap last.fm user settings", "tap lastfm_un", "type rj", "tap lastfm_pw",
				"type " + password, "tap sign in" })
			app.step(step);
		SettingsActivity settings = (SettingsActivity) app.top();
		// Waits up to 30 seconds for an answer: a refused sign-in leaves the input enabled, a
		// successful one shows the clear button.
		for (int i = 0; i < 30 && !settings.musicInput.isEnabled() && !app.screen.contains("clear"); i++) app.step("wait 1");
		return settings;
	}

	/** Signs in with the boxes ticked, then plays an album from one of its tracks. */
	private PlaybackService play(String album, String track, String... boxes) throws Exception {
		app.launch();
		signIn("harbour42");
		for (String box : boxes) app.step("tap " + box);
		// Boxes are ticked while the dialog is still open, then the test leaves settings and
		// starts the track from the albums list.
		for (String step : new String[] { "back", "back", "tap music", "tap albums", "tap " + album, "tap " + track }) app.step(step);
		return ((PlayerActivity) app.top()).playbackService;
	}

	private static int loves(String track) throws Exception {
		// Returns the track's loves count from the loved-tracks chart, or -1 when the track is not
		// listed.
		JSONArray loved = MusicLibraryUtils.getLastFmList("chart.getlovedtracks", "tracks", "track");
		for (int i = 0; i < loved.length(); i++)
			if (loved.getJSONObject(i).getString("name").equals(track)) return loved.getJSONObject(i).getInt("loves");
		return -1;
	}

	@Test
	public void theDialogRefusesAWrongPasswordSignsInTicksItsBoxesAndSignsOut() throws Exception {
		app.launch();
		SettingsActivity settings = signIn("wrong");
		assertTrue(settings.musicInput.isEnabled());
		assertTrue(app.screen.contains("sign in"));
		assertNull(prefs().getString("session_key", null));
		app.step("tap lastfm_pw");
		app.step("type harbour42");
		app.step("tap sign in");
		app.until("clear");
		assertEquals("rj", prefs().getString("LASTFM_USER_KEY", null));
		// A successful sign-in stores the user and a 32-character session key.
		assertEquals(32, prefs().getString("session_key", "").length());
		for (String box : new String[] { "submit_scrobble", "submit_nowplaying", "submit_likes" }) app.step("tap " + box);
		assertTrue(prefs().getBoolean("scrobble_check", false) && prefs().getBoolean("nowplaying_check", false));
		// Signing out forgets the session and the user and stops scrobbling; loves stay switched on.
		app.step("tap clear");
		assertEquals("", prefs().getString("session_key", null));
		assertNull(prefs().getString("LASTFM_USER_PASS", null));
		assertFalse(prefs().getBoolean("scrobble_check", true) || prefs().getBoolean("nowplaying_check", true));
		assertTrue(prefs().getBoolean("submit_likes", false));
	}

	@Test
	public void eachTrackThatEndsIsScrobbledOnceUnderItsOwnNameAndTheLoveButtonLovesAndUnlovesIt() throws Exception {
		play("Harbour Lights", "Lantern Walk", "submit_scrobble", "submit_nowplaying", "submit_likes");
		// Counts the scrobbles already there, so the loop can keep only the newest: subList drops
		// that many from the end of the list.
		int before = MusicLibraryUtils.getRecentTracks("rj").select("track:not([nowplaying])").size();
		List<String> scrobbled = new ArrayList<String>();
		String now = "";
		// Polls until two tracks are scrobbled and the third is now playing, or 30 seconds pass.
		for (int i = 0; i < 30 && (scrobbled.size() < 2 || !now.equals("Signal Fires")); i++) {
			app.step("wait 1");
			Document recent = MusicLibraryUtils.getRecentTracks("rj");
			now = recent.select("track[nowplaying=true] > name").text();
			scrobbled = recent.select("track:not([nowplaying]) > name").eachText();
			scrobbled = scrobbled.subList(0, scrobbled.size() - before);
		}
		// The queue moves on at once; each scrobble still names the track that ended.
		assertEquals(1, Collections.frequency(scrobbled, "Lantern Walk"));
		assertEquals(1, Collections.frequency(scrobbled, "Low Tide"));
		assertEquals("Signal Fires", now);
		// Loves are compared with the count before the first tap, so the test holds whatever the
		// chart held: one tap adds one, the second takes it back.
		int loved = loves("Signal Fires");
		app.step("tap ImageButton_love");
		for (int i = 0; i < 30 && loves("Signal Fires") == loved; i++) app.step("wait 1");
		assertEquals(loved + 1, loves("Signal Fires"));
		app.step("tap ImageButton_love");
		for (int i = 0; i < 30 && loves("Signal Fires") != loved; i++) app.step("wait 1");
		assertEquals(loved, loves("Signal Fires"));
	}

	@Test
	public void aScrobbleThatFailsIsKeptAndSentBeforeTheNextOne() throws Exception {
		// The test counts on this stored mode making the same track play again, so a second
		// scrobble of it follows.
		prefs().edit().putInt("repeatmode", 1).commit();
		PlaybackService service = play("Small Hours", "Morning Ticket", "submit_scrobble");
		// The anchored pattern counts only scrobbles with this exact title.
		int scrobbled = MusicLibraryUtils.getRecentTracks("rj").select("track:not([nowplaying]) > name:matches(^Morning Ticket$)").size();
		HostSites.stop();
		// Both null checks are needed because the scrobbler and its list may not exist yet when
		// polling starts.
		for (int i = 0; i < 30 && (service.scrobbler == null || service.scrobbler.unscrobbledTracks == null); i++) app.step("wait 1");
		assertEquals("Morning Ticket", service.scrobbler.unscrobbledTracks.get(0).getTrack());
		HostSites.start();
		// With the network back, the kept scrobble is sent and the list empties.
		for (int i = 0; i < 30 && !service.scrobbler.unscrobbledTracks.isEmpty(); i++) app.step("wait 1");
		assertTrue(service.scrobbler.unscrobbledTracks.isEmpty());
		// The kept scrobble and the one of the next play.
		assertTrue(MusicLibraryUtils.getRecentTracks("rj").select("track:not([nowplaying]) > name:matches(^Morning Ticket$)").size() >= scrobbled + 2);
	}

	@Test
	public void theBrowserShowsAUsersFriendsAndRecentTracksAndAFriendsRowOpensTheirs() throws Exception {
		app.launch();
		// Opens the browser directly with a user extra instead of through menus.
		app.top().startActivity(new Intent(app.top(), LastFmBrowser.class).putExtra("user", "rj"));
		app.until("kitewriter  #row1");
		assertTrue(app.screen.containsAll(java.util.Arrays.asList("RJ  #TextView_small_header", "Kit Walsh  #row2", "saltmarsh  #row1")));
		app.step("tap history");
		app.until("Paper Moon Cafe  #row1");
		assertTrue(app.screen.contains("Lina Sorel  #row2"));
		app.step("tap friends");
		app.step("tap kitewriter");
		app.until("KITEWRITER  #TextView_small_header");
		app.step("tap history");
		app.until("Kite Engine  #row1");
	}

	@Test
	public void theEventsNearTheDeviceMarkTheCancelledOneAndAnEventsVenueOpensAMap() throws Exception {
		app.launch();
		app.step("tap Events Near Me");
		app.until("HARBOUR LIGHTS LIVE  #row1");
		assertTrue(app.screen.containsAll(java.util.Arrays.asList("bristol", "The Lantern Rooms, Bristol  #row2",
				"Northwind Trio, Lina Sorel  #row3", "Harbour Shed, Bristol (Cancelled)  #row2")));
		assertFalse(app.screen.toString().contains("Tidewater"));
		app.step("tap Paper Boats on the Water");
		app.until("WHERE  #row5");
		assertTrue(app.screen.containsAll(java.util.Arrays.asList("(Cancelled)Friday 20 June  7:30 PM  #row0", "The Paper Boats  #row2",
				"Harbour Shed 3 Wapping Wharf Bristol BS1 6WP  #row6")));
		// Clicking the venue row starts a view intent, which the activity shadow captures; its geo
		// query joins the street and town lines with a newline.
		app.top().findViewById(R.id.row6).performClick();
		Intent map = shadowOf(app.top()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, map.getAction());
		assertEquals("geo:0,0?q=3 Wapping Wharf\nBristol BS1 6WP", map.getDataString());
	}

	@Test
	public void offlineTheSignInIsRefusedAndTheBrowserAndTheEventsShowNone() throws Exception {
		app.offline = true;
		app.launch();
		// Offline the answer never comes, so the input stays enabled and no session key is stored.
		assertTrue(signIn("harbour42").musicInput.isEnabled());
		assertNull(prefs().getString("session_key", null));
		app.step("back");
		app.step("back");
		app.step("tap Events Near Me");
		app.until("No Events found in Your Area  #row3");
		app.step("back");
		app.top().startActivity(new Intent(app.top(), LastFmBrowser.class).putExtra("user", "rj"));
		app.step("wait 2");
		LastFmBrowser browser = (LastFmBrowser) app.top();
		// Both loads count as finished even though the friends list was never given an adapter.
		assertTrue(browser.friendsLoaded && browser.historyLoaded);
		assertNull(browser.friendsList.getAdapter());
	}
}
