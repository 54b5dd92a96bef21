/*
 * Walks the Free Music Archive screens from the highlights page. Lists load in the background and
 * page in, so checks wait with until or retry taps through tap; screen text is matched as the
 * text, two spaces and #view id. HostSites.stop cuts the network part way and the offline flag
 * cuts it from launch, to check the error rows and empty lists. The active network type is set
 * through the ConnectivityManager shadow to test when downloads may run.
 */
package app.obdevan.and.wpmusicwt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowNetworkInfo;

/** The Free Music Archive screens against the FMA API's and the featured list's stand-ins (Start). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FmaTest {

	private final Start app = new Start();

	/**
	 * Waits for a genre row, an artist tile and an album row, so later steps find each highlights
	 * list filled.
	 */
	private void highlights() throws Exception {
		app.step("tap Free Music Arch.");
		app.until("Electronic  #row1");
		app.until("AMBER LOOP ORCHESTRA  #TextView_tile");
		app.until("IVORY PIECES  #row1");
	}

	/** Taps what until the screen holds expected: a row may come on a later page. */
	static void tap(Start app, String what, String expected) throws Exception {
		// The first pass always taps; later passes wait a second and tap again until expected
		// shows, up to 20 taps, since a row may only appear once a further page loads. && binds
		// tighter than ||, so the limit only counts after the first pass; if the text shows after
		// the third tap, tries ends at 3.
		for (int tries = 0; tries == 0 || !app.screen.toString().contains(expected) && tries < 20; tries++) {
			if (tries > 0) app.step("wait 1");
			app.step("tap " + what);
		}
		assertTrue(app.screen.toString(), app.screen.toString().contains(expected));
	}

	/** Taps what and checks the screen that it opens. */
	private void open(String what, Class<? extends Activity> screen, String header) throws Exception {
		// Waits for the opened screen's small header, then checks its activity class; headers are
		// upper case, so header can differ from what.
		tap(app, what, header + "  #TextView_small_header");
		assertEquals(screen, app.top().getClass());
	}

	@Test
	public void theHighlightsShowFeaturedAlbumsAndPageInArtistsAndGenres() throws Exception {
		app.launch();
		highlights();
		// Five albums are featured; the grid shows four.
		assertTrue(app.screen.contains("Cinder Choir  #row2"));
		assertTrue(app.screen.contains("PRISM SIGNALS  #row1"));
		assertFalse(app.screen.toString().contains("ASHES SESSIONS"));
		// The featured picture must already be in the disk cache with some content.
		assertTrue(new DiskCache(app.top()).getHashedFile("http://farm9.staticflickr.com/8021/7597268658_dba4650ee9_h.jpg").length() > 0);
		// The last artist and the last genre come on the second pages.
		open("HOLLOW LINES", FMA_ArtistSelected.class, "HOLLOW LINES");
		app.step("back");
		open("Soundtrack", FMA_GenreSelected.class, "SOUNDTRACK");
		app.step("back");
		open("IVORY PIECES", FMA_AlbumSelected.class, "IVORY PIECES");
		app.until("Cinder Choir  #row2");
	}

	@Test
	public void anAlbumPagesInItsTracks() throws Exception {
		app.launch();
		highlights();
		open("AMBER LOOP ORCHESTRA", FMA_ArtistSelected.class, "AMBER LOOP ORCHESTRA");
		app.until("Thirty-One Loops  #TextView_rowsong");
		open("Thirty-One Loops", FMA_AlbumSelected.class, "THIRTY-ONE LOOPS");
		app.until("Loop 01  #row1");
		tap(app, "Loop 31", "Loop 31  #row1");
	}

	@Test
	public void theHeadersListsOpenTheirCuratorsArtistsAndGenres() throws Exception {
		app.launch();
		highlights();
		// Each pair is a header link and the tile expected on the list's second page; screens
		// holds the matching list and detail activity classes in the same order.
		String[][] lists = { { "albums", "LAST CALL" }, { "artists", "HOLLOW LINES" }, { "genres", "SOUNDTRACK" } };
		Class<?>[][] screens = { { FMA_CuratorList.class, FMA_CuratorSelected.class }, { FMA_ArtistList.class, FMA_ArtistSelected.class },
				{ FMA_GenreList.class, FMA_GenreSelected.class } };
		for (int i = 0; i < lists.length; i++) {
			app.step("tap " + lists[i][0]);
			assertEquals(screens[i][0], app.top().getClass());
			// Waits for any tile before looking for the last one.
			app.until("  #TextView_tile");
			// The last tile comes on the second page.
			open(lists[i][1], screens[i][1].asSubclass(Activity.class), lists[i][1]);
			app.step("back");
			app.step("back");
		}
		// A tap on a tile's picture opens it too.
		app.step("tap genres");
		app.until("ELECTRONIC  #TextView_tile");
		// This tap targets the first tile's image view rather than its text.
		open("ImageView_tile#1", FMA_GenreSelected.class, "ELECTRONIC");
	}

	private void network(int type) {
		// Makes a connected network of the given type the active one.
		shadowOf((ConnectivityManager) app.top().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
				ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
	}

	@Test
	public void aTrackDownloadWaitsForWifiUnlessMobileIsAllowed() throws Exception {
		app.launch();
		// Mobile is active before the first track is queued, so Loop 01 is expected to wait.
		network(ConnectivityManager.TYPE_MOBILE);
		highlights();
		open("AMBER LOOP ORCHESTRA", FMA_ArtistSelected.class, "AMBER LOOP ORCHESTRA");
		// The artist's last album comes on the second page.
		open("Marble Maps", FMA_AlbumSelected.class, "MARBLE MAPS");
		app.step("back");
		app.step("tap tracks");
		app.until("Loop 01  #row1");
		tap(app, "Loop 01", "Loop 01  #row1");
		// The settings box is tapped between the first download and the others: the two queued
		// afterwards finish on mobile, while Loop 01, queued before, still waits.
		for (String step : new String[] { "back", "back", "tap settings", "tap down_podcast", "back" }) app.step(step);
		highlights();
		open("Electronic", FMA_GenreSelected.class, "ELECTRONIC");
		app.step("tap tracks");
		app.until("Loop 01  #row1");
		tap(app, "Loop 31", "Loop 31  #row1");
		app.step("back");
		app.step("tap albums");
		open("NIGHT SHIFT RADIO", FMA_CuratorSelected.class, "NIGHT SHIFT RADIO");
		app.step("tap tracks");
		app.until("Loop 03  #row1");
		tap(app, "Loop 03", "Loop 03  #row1");
		for (String step : new String[] { "back", "back", "back", "tap my downloads" }) app.step(step);
		app.until("Loop 31  #row1, Amber Loop Orchestra  #row2, 14.9 kB  #loadingtext");
		app.until("Loop 03  #row1, Amber Loop Orchestra  #row2, 14.9 kB  #loadingtext");
		assertTrue(app.screen.toString().contains("Loop 01  #row1, Amber Loop Orchestra  #row2, Waiting...  #loadingtext"));
		File downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
		// A finished track is 14913 bytes on disk; the waiting one has no file yet.
		assertEquals(14913, new File(downloads, "Loop 31.mp3").length());
		assertFalse(new File(downloads, "Loop 01.mp3").exists());
		// Switching to wifi lets the waiting download finish.
		network(ConnectivityManager.TYPE_WIFI);
		app.until("Loop 01  #row1, Amber Loop Orchestra  #row2, 14.9 kB  #loadingtext");
	}

	@Test
	public void offlineTheScreensSayConnectionErrorAndTheHighlightsAndListsStayEmpty() throws Exception {
		app.launch();
		highlights();
		// The network goes after the highlights have loaded, so the detail screens still open but
		// their contents fail.
		HostSites.stop();
		open("IVORY PIECES", FMA_AlbumSelected.class, "IVORY PIECES");
		app.until("connection error  #row2");
		app.step("back");
		open("AMBER LOOP ORCHESTRA", FMA_ArtistSelected.class, "AMBER LOOP ORCHESTRA");
		app.until("connection error  #TextView_rowsong");
		app.step("tap tracks");
		assertTrue(app.screen.contains("connection error  #row2"));
		app.step("back");
		app.step("tap artists");
		// Gives the artist list time to fail before checking that no tile is shown.
		app.step("wait 5");
		// The list's one placeholder tile is hidden.
		assertTrue(app.top() instanceof FMA_ArtistList);
		assertFalse(app.screen.toString().contains("#TextView_tile"));
	}

	@Test
	public void offlineTheHighlightsStayEmpty() throws Exception {
		// Offline from launch, the highlights open with their headings but no rows or tiles.
		app.offline = true;
		app.launch();
		app.step("tap Free Music Arch.");
		app.step("wait 10");
		assertTrue(app.top() instanceof FMA_Higligths);
		assertTrue(app.screen.contains("artists  #TextView_h2"));
		assertFalse(app.screen.toString().matches(".*#(row1|TextView_tile).*"));
	}
}
