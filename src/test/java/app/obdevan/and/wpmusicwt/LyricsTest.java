/*
 * Plays a track with automatic lyrics on and checks what reaches the lyrics folder, the player and
 * the lyrics list. play stores repeat mode 1 before launch and turns Checklrc on in settings. It
 * then opens the track and waits up to twenty one-second steps for the player's lyricsTask to
 * finish. saved gives the file where a track's lyrics are expected.
 */
package app.obdevan.and.wpmusicwt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.View;

import java.io.File;

import org.apache.commons.io.FileUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** The player's lyrics from the lyrics site's stand-in (Start, HostOnline), saved and listed by MeWantLyrics. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LyricsTest {

	private final Start app = new Start();

	/** Switches automatic lyrics on in the settings and plays a track again and again (repeat one), until its lyrics are looked for. */
	private PlayerActivity play(String album, String track) throws Exception {
		// Written before launch, so the app starts with repeat one already set.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putInt("repeatmode", 1).commit();
		app.launch();
		for (String step : ("tap settings; tap Checklrc; back; tap music; tap albums; tap " + album + "; tap " + track).split("; ")) app.step(step);
		PlayerActivity player = (PlayerActivity) app.top();
		// The task may still be null just after the player opens, so null counts as not finished.
		for (int i = 0; i < 20 && (player.lyricsTask == null || player.lyricsTask.getStatus() != android.os.AsyncTask.Status.FINISHED); i++)
			app.step("wait 1");
		return player;
	}

	private static File saved(String track, String artist) {
		// Track and artist are joined by four hashes, e.g. "Kite Engine####The Paper Boats.zpl".
		return new File(Environment.getExternalStorageDirectory(), "data/zplayer/lyr/" + track + "####" + artist + ".zpl");
	}

	@Test
	public void aTracksLyricsAreFetchedSavedShownAndListed() throws Exception {
		PlayerActivity player = play("Paper Skies", "Kite Engine");
		String lyrics = FileUtils.readFileToString(saved("Kite Engine", "The Paper Boats"), "UTF-8");
		assertTrue(lyrics, lyrics.trim().startsWith("Paper wings on a borrowed string\n"));
		// The site's ringtone link and its markup are left out.
		assertFalse(lyrics, lyrics.contains("<") || lyrics.contains("ringtone"));
		assertEquals(View.VISIBLE, player.lyricsButton.getVisibility());
		app.step("tap lyriks");
		assertTrue(app.screen.toString(), app.screen.toString().contains("The Paper Boats Kite Engine"));
		assertTrue(app.screen.toString().contains("Kite engine, racing the sun"));
		// Four backs lead from the lyrics screen to the hub, whose edit lyrics tile lists the
		// saved artist in row1 and track in row2.
		for (String step : "back; back; back; back; tap edit lyrics".split("; ")) app.step(step);
		assertTrue(app.screen.containsAll(java.util.Arrays.asList("The Paper Boats  #row1", "Kite Engine  #row2")));
	}

	@Test
	public void aSongTheSiteLacksGetsNoLyricsAndNoneAreListed() throws Exception {
		play("Harbour Lights", "Low Tide");
		assertFalse(saved("Low Tide", "Northwind Trio").exists());
		// One back fewer than above, since no lyrics screen was opened.
		for (String step : "back; back; back; tap edit lyrics".split("; ")) app.step(step);
		assertTrue(app.screen.toString(), app.screen.contains("no lyrics have downloaded  #row2"));
	}

	@Test
	public void offlineNoLyricsAreFetched() throws Exception {
		// Set before play launches the app, so the lookup runs with no connection.
		app.offline = true;
		play("Paper Skies", "Kite Engine");
		assertFalse(saved("Kite Engine", "The Paper Boats").exists());
	}
}
