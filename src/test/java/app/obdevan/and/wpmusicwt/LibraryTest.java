/*
 * Drives the app's library pages through text steps such as "tap", "long" and "type", then checks
 * both the screen lines and the audio files' tags on disk. JUnit makes a new instance, and so a
 * fresh Start, for each test. run launches it only on its first call, so later runs carry on from
 * whatever screen the earlier steps left open. Tests that need another library copy files into
 * their own folder under target and point the "music" system property at it for the launching run
 * only. HARBOUR and SKIES name album folders under target/start/music, which the tag, exists and
 * list checks read directly.
 */
package app.obdevan.and.wpmusicwt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.provider.MediaStore;

import java.io.File;

import org.apache.commons.io.FileUtils;
import org.jaudiotagger.audio.AudioFile;
import org.jaudiotagger.audio.AudioFileIO;
import org.jaudiotagger.tag.FieldKey;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The library screens (Main's pages and the screens they open), run as the app runs (Start). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LibraryTest {

	private static final String HARBOUR = "target/start/music/Northwind Trio/Harbour Lights/";
	private static final String SKIES = "target/start/music/The Paper Boats/Paper Skies/";

	private final Start app = new Start();

	/**
	 * Before launch the screen holds no lines, so an empty screen marks the test's first call;
	 * launching only then lets every test begin with run alone.
	 */
	private void run(String steps) throws Exception {
		if (app.screen.isEmpty()) app.launch();
		app.steps(steps);
	}

	/**
	 * True when the current screen holds that line; lines carry a view id after two spaces, as in
	 * "Jazz  #row1", so passing the id also pins which kind of row matched.
	 */
	private boolean shows(String line) {
		return app.screen.contains(line);
	}

	/**
	 * Reads the tag straight from the file, so a passing check shows the edit reached disk and not
	 * only the list; getFirst gives the first value of that field.
	 */
	private static String tag(String file, FieldKey key) throws Exception {
		return AudioFileIO.read(new File(file)).getTag().getFirst(key);
	}

	@Test
	public void mainListsTheLibraryOnFivePages() throws Exception {
		run("tap music");
		assertTrue(shows("Lina Sorel") && shows("Northwind Trio") && shows("The Paper Boats"));
		run("tap albums");
		assertTrue(shows("Harbour Lights  #TextView_rowsong") && shows("Lina Sorel  #TextView_rowartist"));
		run("tap songs");
		assertTrue(shows("shuffle all  #shuff") && shows("Kite Engine  #TextView_rowtracks"));
		run("tap genres");
		assertTrue(shows("Jazz  #row1") && shows("Pop  #row1") && shows("Rock  #row1"));
		run("tap playlists");
		assertTrue(shows("create playlist  #row1") && shows("recently added  #row1") && shows("favorite songs  #row1"));
	}

	@Test
	public void thePagesMenusQueueArtistsSongsAlbumsAndGenres() throws Exception {
		// Queue additions in order: the artist's tracks, then Low Tide by play next, then the
		// Small Hours album and the Jazz genre.
		run("tap music; long The Paper Boats; tap add to now playing; tap songs; long Low Tide; tap play next");
		run("tap albums; long Small Hours; tap add to now playing; tap genres; long Jazz; tap add to now playing");
		StringBuilder titles = new StringBuilder();
		// Each queued id is turned back into a title by querying the media store for that _id, one
		// title per queue entry.
		for (long id : ((Main) app.top()).playbackService.getQueue()) {
			Cursor c = app.top().getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
					new String[] { MediaStore.Audio.Media.TITLE }, "_id=" + id, null, null);
			c.moveToFirst();
			titles.append(c.getString(0)).append(", ");
			c.close();
		}
		// Trace: The Paper Boats add Kite Engine, Rooftop Static and Last Ferry Home; play next
		// puts Low Tide right after Kite Engine; Small Hours appends its two tracks and Jazz its
		// three, so Low Tide is queued twice and duplicates are kept.
		assertEquals("Kite Engine, Low Tide, Rooftop Static, Last Ferry Home, Morning Ticket, Paper Moon Cafe, "
				+ "Lantern Walk, Low Tide, Signal Fires, ", titles.toString());
	}

	@Test
	public void aLetterTileJumpsDownALongArtistList() throws Exception {
		File folder = new File("target/jumplib");
		FileUtils.deleteDirectory(folder);
		// Twenty copies of one track, a to t, each retagged with its own artist (A Band to T Band)
		// and album, so the artist list is long enough that S Band starts off screen.
		for (char c = 'a'; c <= 't'; c++) {
			File f = new File(folder, c + ".mp3");
			FileUtils.copyFile(new File("stubs/host/music/Lina Sorel/Small Hours/01 - Morning Ticket.mp3"), f);
			AudioFile audio = AudioFileIO.read(f);
			audio.getTag().setField(FieldKey.ARTIST, Character.toUpperCase(c) + " Band");
			audio.getTag().setField(FieldKey.ALBUM, c + " album");
			audio.commit();
		}
		// System properties are JVM-wide, so the property is cleared in finally even when
		// launching fails, keeping it out of other tests.
		System.setProperty("music", folder.getPath());
		try {
			run("tap music");
		} finally {
			System.clearProperty("music");
		}
		// S Band is not among the first rows; tapping a and then s must bring it into view.
		assertFalse(shows("S Band"));
		run("tap a; tap s");
		assertTrue(app.screen.toString(), shows("S Band"));
	}

	@Test
	public void anAlbumsMenuRetagsAndDeletesItsFiles() throws Exception {
		// An album needs a name: an empty one writes nothing.
		run("tap music; tap albums; long Harbour Lights; tap edit; type; tap OK");
		assertEquals("Harbour Lights", tag(HARBOUR + "02 - Low Tide.mp3", FieldKey.ALBUM));
		// edit_year moves input to the year field, so the second type fills the year.
		run("long Harbour Lights; tap edit; type Harbour Nights; tap edit_year; type 2001; tap OK");
		assertTrue(shows("Harbour Nights  #TextView_rowsong"));
		assertEquals("Harbour Nights", tag(HARBOUR + "03 - Signal Fires.mp3", FieldKey.ALBUM));
		assertEquals("2001", tag(HARBOUR + "01 - Lantern Walk.mp3", FieldKey.YEAR));
		// Retagging the album leaves the artist field as it was.
		assertEquals("Northwind Trio", tag(HARBOUR + "01 - Lantern Walk.mp3", FieldKey.ARTIST));
		run("long Paper Skies; tap delete; tap OK");
		assertFalse(shows("Paper Skies  #TextView_rowsong"));
		// Deleting the album removes every file but keeps the folder, hence an empty listing and
		// not a missing directory.
		assertEquals(0, new File(SKIES).list().length);
	}

	@Test
	public void aSongsMenuShowsRetitlesAndDeletesItsFile() throws Exception {
		run("tap music; tap songs; long Kite Engine; tap info");
		// The info dialog's tag text is the second to last screen line; the whole screen is the
		// failure message.
		assertTrue(app.screen.toString(), app.screen.get(app.screen.size() - 2).contains("TITLE: Kite Engine ARTIST: The Paper Boats ALBUM: Paper Skies"));
		// A file whose tags are gone says so.
		AudioFileIO.delete(AudioFileIO.read(new File(SKIES + "03 - Last Ferry Home.mp3")));
		// back closes the info dialog before the next long press.
		run("back; long Last Ferry Home; tap info");
		assertTrue(shows("error reading tags"));
		run("back; long Kite Engine; tap edit; type Kite Motor; tap OK");
		assertTrue(shows("Kite Motor  #TextView_rowtracks"));
		assertEquals("Kite Motor", tag(SKIES + "01 - Kite Engine.mp3", FieldKey.TITLE));
		run("long Lantern Walk; tap delete; tap OK");
		assertFalse(shows("Lantern Walk  #TextView_rowtracks"));
		assertFalse(new File(HARBOUR + "01 - Lantern Walk.mp3").exists());
	}

	@Test
	public void playlistsAreMadeFilledTrimmedRenamedAndDeleted() throws Exception {
		// Adding an artist to a new playlist stores all of its tracks, here Morning Ticket and
		// Paper Moon Cafe.
		run("tap music; long Lina Sorel; tap add to playlist; tap new playlist; type Evening; tap save; tap playlists; tap Evening");
		assertTrue(app.top() instanceof PlaylistSelected);
		assertTrue(shows("Morning Ticket") && shows("Paper Moon Cafe"));
		run("long Morning Ticket; tap remove from playlist");
		assertTrue(!shows("Morning Ticket") && shows("Paper Moon Cafe"));
		// back leaves the playlist's own screen for the playlists page.
		run("back; long Evening; tap rename playlist; type Late; tap save");
		assertTrue(shows("Late") && !shows("Evening"));
		run("long Late; tap delete");
		assertFalse(shows("Late"));
	}

	@Test
	public void aPlaylistSharingItsNameIsDeletedAndRenamedAlone() throws Exception {
		run("tap music; tap playlists; tap create playlist; type Late; tap save; tap create playlist; type Evening; tap save");
		// Renaming Evening to Late leaves two playlists of that name; deleting one must keep the
		// other listed.
		run("long Evening; tap rename playlist; type Late; tap save; long Late; tap delete");
		assertTrue(shows("Late"));
		// Builds the duplicate again, then renames one Late to Night; both names must remain, so
		// the rename touched one playlist only.
		run("tap create playlist; type Evening; tap save; long Evening; tap rename playlist; type Late; tap save");
		run("long Late; tap rename playlist; type Night; tap save");
		assertTrue(shows("Late") && shows("Night"));
	}

	@Test
	public void genresAreRenamedAndOpenTheirAlbumsAndSongs() throws Exception {
		run("tap music; tap genres; long Pop; tap rename genre; type Synth; tap save");
		assertTrue(shows("Synth  #row1") && !shows("Pop  #row1"));
		// Rock opens its own screen, on albums first, with the genre name upper-cased in the
		// header.
		run("tap Rock");
		assertTrue(app.top() instanceof GenresSelected);
		assertTrue(shows("ROCK  #TextView_small_header") && shows("Paper Skies  #TextView_rowsong"));
		run("tap songs");
		// Only Rock's songs are listed; Low Tide, from Harbour Lights, is in another genre.
		assertTrue(shows("Kite Engine  #row1") && shows("Rooftop Static  #row1") && !shows("Low Tide  #row1"));
		run("long Last Ferry Home; tap info");
		assertTrue(app.screen.get(app.screen.size() - 2).contains("TITLE: Last Ferry Home"));
	}

	@Test
	public void anAlbumsTrackMenuRetitlesAndDeletesItsFiles() throws Exception {
		// The edit comes from the album's own track list; the file keeps its name and only its
		// title tag changes.
		run("tap music; tap albums; tap Harbour Lights; long Low Tide; tap edit; type Neap Tide; tap OK");
		assertTrue(app.top() instanceof AlbumSelected);
		assertTrue(shows("Neap Tide  #row1"));
		assertEquals("Neap Tide", tag(HARBOUR + "02 - Low Tide.mp3", FieldKey.TITLE));
		run("long Signal Fires; tap delete; tap OK");
		assertFalse(shows("Signal Fires  #row1"));
		assertFalse(new File(HARBOUR + "03 - Signal Fires.mp3").exists());
	}

	@Test
	public void anArtistsLocalPagesRetagAndDeleteItsFiles() throws Exception {
		run("tap music; tap The Paper Boats");
		// The artist's album row shows the album's year in its second text view.
		assertTrue(shows("Paper Skies  #TextView_rowsong") && shows("2015  #TextView_rowartist"));
		run("long Paper Skies; tap edit; type Paper Seas; tap OK");
		assertEquals("Paper Seas", tag(SKIES + "02 - Rooftop Static.mp3", FieldKey.ALBUM));
		run("tap songs");
		// The artist's songs page labels each track with its album, already renamed to Paper Seas.
		assertTrue(shows("Kite Engine  #TextView_rowtracks") && shows("Paper Seas  #TextView_rowartists"));
		run("long Kite Engine; tap edit; type Kite Motor; tap OK");
		assertEquals("Kite Motor", tag(SKIES + "01 - Kite Engine.mp3", FieldKey.TITLE));
		run("long Rooftop Static; tap delete; tap OK");
		assertFalse(shows("Rooftop Static  #TextView_rowtracks"));
		assertFalse(new File(SKIES + "02 - Rooftop Static.mp3").exists());
	}

	@Test
	public void recentlyAddedListsTheNewestAndRetagsAndDeletesThem() throws Exception {
		File folder = new File("target/recentlib");
		FileUtils.deleteDirectory(folder);
		// A copy of the sample library lets modification times be set without touching
		// target/start.
		FileUtils.copyDirectory(new File("stubs/host/music"), folder);
		// Kite Engine came last, Morning Ticket just before it, the others long before.
		long now = System.currentTimeMillis();
		// Kite Engine's time is 60000 ms after Morning Ticket's, so it must sort first.
		new File(folder, "The Paper Boats/Paper Skies/01 - Kite Engine.mp3").setLastModified(now + 60000L);
		new File(folder, "Lina Sorel/Small Hours/01 - Morning Ticket.mp3").setLastModified(now);
		System.setProperty("music", folder.getPath());
		try {
			run("tap music; tap playlists; tap recently added");
		} finally {
			System.clearProperty("music");
		}
		assertTrue(app.top() instanceof RecentlyAddedSongs);
		// Both rows are found by index; Kite Engine must come earlier in the list.
		assertTrue(shows("Kite Engine  #row1") && app.screen.indexOf("Kite Engine  #row1") < app.screen.indexOf("Morning Ticket  #row1"));
		run("long Kite Engine; tap edit; type Kite Motor; tap OK");
		assertTrue(shows("Kite Motor  #row1"));
		assertEquals("Kite Motor", tag(SKIES + "01 - Kite Engine.mp3", FieldKey.TITLE));
		run("long Low Tide; tap delete; tap OK");
		assertFalse(shows("Low Tide  #row1"));
		assertFalse(new File(HARBOUR + "02 - Low Tide.mp3").exists());
	}

	@Test
	public void aLovedSongIsListedUntilRemoved() throws Exception {
		// The love button is on the screen that tapping the song opens; back returns to the songs
		// page before playlists are opened.
		run("tap music; tap songs; tap Lantern Walk; tap ImageButton_love; back; tap playlists; tap favorite songs");
		assertTrue(app.top() instanceof LovedSongs);
		assertTrue(shows("Lantern Walk  #row1"));
		run("long Lantern Walk; tap remove from favorites");
		// With its only loved song removed, the list shows its empty message in row2.
		assertTrue(shows("no favorite songs  #row2"));
	}

	@Test
	public void libraryInfoCountsTheLibrary() throws Exception {
		run("tap library info");
		// Sample library counts: eight tracks in three albums by three artists, no playlists and
		// three videos.
		assertTrue(app.screen.toString(), shows("8 TRACKS 3 ALBUMS 3 ARTISTS 0 PLAYLISTS 3 VIDEOS  #text1"));
	}
}
