/*
 * Exercises the SoundCloud screens through Start's scripted steps: the home's track list with its
 * detail dialogs and paging, the groups tab, a group's tracks and members, a failing page and
 * offline start-up. `home()` launches the app and waits for the first track row, and every online
 * test begins there. `FmaTest.tap` is used for rows that have to be reached before they can be
 * tapped. Its last argument is the text the test expects to see afterwards.
 */
package app.obdevan.and.wpmusicwt;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The SoundCloud screens against the SoundCloud API's stand-in (Start). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SoundCloudTest {

	private final Start app = new Start();

	private void home() throws Exception {
		app.launch();
		app.step("tap Sound Cloud");
		// Waits for the first track row with its artist, so the list has loaded before any step
		// runs.
		app.until("Morning Demo  #TextView_rowsong, harbourfox  #TextView_rowartist");
	}

	@Test
	public void theHomeShowsATracksDetailsAndPagesInTracksAndGroupsThatOpen() throws Exception {
		home();
		// A long press opens the track's details dialog; for this track it lists title,
		// description, creation time, duration, waveform, plays and favourites, with OK and
		// download buttons.
		app.step("long Morning Demo");
		assertTrue(app.screen.toString(), app.screen.toString().contains("MORNING DEMO, Title: Morning Demo Description: Recorded at home "
				+ "on a quiet evening with one micro Created: 2026/12/28 10:20:00 +0000 Duration: 1:00 waveform url: "
				+ "http://i1.sndcdn.com/waveform.png Plays: 100 Favs: 0, OK, download"));
		app.step("tap OK");
		app.step("long Signal Sketch");
		assertTrue(app.screen.contains("SIGNAL SKETCH"));
		// The second track's dialog has no download button.
		assertFalse(app.screen.contains("download"));
		app.step("tap OK");
		// The last track and the last group come on the second pages.
		FmaTest.tap(app, "Willow Live", "Willow Live  #TextView_rowsong_big");
		assertTrue(app.top() instanceof SCTrackSelected);
		assertTrue(app.screen.contains("Ambient  #textView1_big"));
		// Polls once a second, up to 20 times, until the track's artwork has loaded into the large
		// album view.
		for (int i = 0; i < 20 && ((ImageView) app.top().findViewById(R.id.ImageView_album_big)).getDrawable() == null; i++) app.step("wait 1");
		assertTrue(((ImageView) app.top().findViewById(R.id.ImageView_album_big)).getDrawable() != null);
		app.step("back");
		app.step("tap groups");
		FmaTest.tap(app, "Synth Circle", "SYNTH CIRCLE  #TextView_small_header");
		assertTrue(app.top() instanceof SCGroupSelected);
	}

	@Test
	public void aGroupShowsTheTracksOfItsGenreAndItsMembers() throws Exception {
		home();
		app.step("tap groups");
		FmaTest.tap(app, "Everything Goes", "EVERYTHING GOES  #TextView_small_header");
		// The group's track list has loaded once Morning Demo shows; Willow Live is in the same
		// list.
		app.until("Morning Demo  #TextView_rowsong");
		FmaTest.tap(app, "Willow Live", "Willow Live  #TextView_rowsong");
		app.step("tap members");
		FmaTest.tap(app, "rooftopstatic", "rooftopstatic  #TextView_rowsong, Roo Static  #TextView_rowartist");
		app.step("back");
		FmaTest.tap(app, "Ambient Afternoons", "AMBIENT AFTERNOONS  #TextView_small_header");
		app.until("Morning Demo  #TextView_rowsong");
		// Ambient Afternoons lists Morning Demo but not Signal Sketch, which is not in its genre.
		assertFalse(app.screen.contains("Signal Sketch  #TextView_rowsong"));
		app.step("tap members");
		// The members tab lists those three users but not harbourfox.
		for (String member : new String[] { "tapeworm", "linasorel", "northwind" })
			assertTrue(app.screen.contains(member + "  #TextView_rowsong"));
		assertFalse(app.screen.contains("harbourfox  #TextView_rowsong"));
	}

	@Test
	public void aFailedPageKeepsTheRowsAndOfflineAGroupSaysConnectionError() throws Exception {
		home();
		app.step("tap groups");
		app.step("tap tracks");
		// From here on, page loads in this test are expected to fail.
		HostSites.stop();
		app.step("tap Willow Live");
		// The failed page keeps the rows already shown and shows no error text.
		assertTrue(app.screen.contains("Morning Demo  #TextView_rowsong"));
		assertFalse(app.screen.toString().contains("error"));
		app.step("tap groups");
		FmaTest.tap(app, "Ambient Afternoons", "AMBIENT AFTERNOONS  #TextView_small_header");
		// A group opened after the failure shows the error in its track list, and again in its
		// members tab.
		app.until("connection error  #TextView_rowsong");
		app.step("tap members");
		app.until("connection error  #TextView_rowsong");
	}

	@Test
	public void offlineTheHomeSaysConnectionError() throws Exception {
		app.offline = true;
		app.launch();
		app.step("tap Sound Cloud");
		// Offline, the home shows a short error row, while the groups tab shows a longer retry
		// message.
		app.until("connection error  #TextView_rowsong");
		app.step("tap groups");
		assertTrue(app.screen.contains("Connection error. please retry later.  #TextView_rowsong"));
	}
}
