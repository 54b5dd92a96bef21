/*
 * Covers three tools: the saved-lyrics editor, the file browser and the player's mini launcher.
 * `@Before` only launches the app. The lyrics and file-browser tests first write files under
 * external storage, then drive the screens and check both the screen and the files on disk. The
 * launcher test opens a song so the player is on top, then opens each section from the launcher
 * and comes back each time.
 */
package app.obdevan.and.wpmusicwt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import java.io.File;

import org.apache.commons.io.FileUtils;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The saved-lyrics editor, the file browser and the player's mini launcher. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ToolsTest {

	/**
	 * Typed twice with a space between, so the saved file must equal that exact joined text.
	 */
	private static final String VERSE = "Lanterns down the harbour wall, the tide is low and slow; "
			+ "we walk the pier from post to post and watch the signal glow.";

	private final Start app = new Start();

	@Before
	public void launch() throws Exception {
		app.launch();
	}

	@Test
	public void savedLyricsAreListedEditedAndDeleted() throws Exception {
		File dir = new File(Environment.getExternalStorageDirectory(), "data/zplayer/lyr");
		// A lyrics file is named track, "####", artist, ".zpl"; the list shows the artist in
		// `row1` and the track in `row2`.
		File lantern = new File(dir, "Lantern Walk####Northwind Trio.zpl");
		FileUtils.writeStringToFile(lantern, "Lanterns", "UTF-8");
		FileUtils.writeStringToFile(new File(dir, "Kite Engine####The Paper Boats.zpl"), "Kites", "UTF-8");
		app.step("tap edit lyrics");
		assertTrue(app.screen.toString(), app.screen.contains("Northwind Trio  #row1") && app.screen.contains("Lantern Walk  #row2"));
		app.step("tap Northwind Trio");
		app.step("type " + VERSE + " " + VERSE);
		app.step("tap save");
		// Saving overwrites the file with the typed text only, since "Lanterns" is no longer in
		// it.
		assertEquals(VERSE + " " + VERSE, FileUtils.readFileToString(lantern, "UTF-8"));
		app.step("long Northwind Trio");
		assertTrue(app.screen.toString().contains("ARTIST: Northwind Trio TRACK: Lantern Walk"));
		// Deleting removes the file and its row, which leaves The Paper Boats in the first row.
		app.step("tap delete");
		assertFalse(lantern.exists());
		assertFalse(app.screen.contains("Northwind Trio  #row1"));
		assertTrue(app.screen.contains("The Paper Boats  #row1"));
	}

	@Test
	public void fileBrowserOpensFoldersAndRenamesAndDeletesFiles() throws Exception {
		File docs = new File(Environment.getExternalStorageDirectory(), "Docs");
		FileUtils.writeStringToFile(new File(docs, "notes.txt"), "notes", "UTF-8");
		app.step("tap file browser");
		// The browser opens at the device root, headed "my device".
		assertTrue(app.screen.contains("my device  #TextView_large_header"));
		// The path is split after its leading '/' and each folder is tapped in turn; for example,
		// "/a/b/Docs" taps a, then b, then Docs.
		for (String folder : docs.getPath().substring(1).split("/"))
			app.step("tap " + folder);
		assertTrue(app.screen.contains("|docs  #TextView_large_header"));
		app.step("long notes.txt");
		app.step("tap rename");
		app.step("type todo.txt");
		app.step("tap save");
		assertTrue(new File(docs, "todo.txt").exists());
		app.step("long todo.txt");
		app.step("tap properties");
		// "notes" is 5 bytes, and renaming keeps the content, so the properties show 5 B.
		assertTrue(app.screen.toString().contains("NAME: todo.txt SIZE: 5 B"));
		app.step("tap close");
		app.step("long todo.txt");
		app.step("tap delete");
		// The first tap picks delete from the file's menu and the second confirms it.
		app.step("tap delete");
		assertFalse(new File(docs, "todo.txt").exists());
		app.step("back");
		// Back moves up one level, so the header shows the parent folder's name.
		assertTrue(app.screen.contains("|" + docs.getParentFile().getName() + "  #TextView_large_header"));
	}

	@Test
	public void miniLauncherOpensEachSection() throws Exception {
		app.step("tap music");
		app.step("tap songs");
		app.step("tap Kite Engine");
		// Each pair is a launcher label and the activity class it must open.
		Object[][] targets = { { "home", MainHome.class }, { "music", Main.class }, { "videos", VideoBrowser.class },
				{ "radio", RadioBrowser.class }, { "podcasts", PodastsList.class }, { "charts", MoreActivity.class },
				{ "settings", SettingsActivity.class } };
		for (Object[] target : targets) {
			app.step("tap homejumper");
			assertTrue(app.top() instanceof MiniLauncher);
			app.step("tap " + target[0]);
			// The label is the failure message, so a failure names the entry that opened the wrong
			// screen.
			assertEquals((String) target[0], target[1], app.top().getClass());
			app.step("back");
			// Each pass must return to the player, because the next pass opens the launcher from
			// there.
			assertTrue(app.top() instanceof PlayerActivity);
		}
	}
}
