package app.obdevan.and.wpmusicwt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The hub, started as the app starts (Start: launcher activity, media stand-in, one playback service). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainHomeTest {

	private final Start app = new Start();

	@Before
	public void launch() throws Exception {
		app.launch();
	}

	@Test
	public void startShowsTheSectionsAndTheLibrarysNewAlbums() {
		assertTrue(app.top() instanceof MainHome);
		for (String section : new String[] { "music  #TextView_music_choose", "videos  #TextView_videos_choose",
				"radio  #TextView_music_radio", "charts  #TextView_cloud_choose",
				"podcasts  #TextView_podcasts_choose", "settings  #TextView_plus" })
			assertTrue(section, app.screen.contains(section));
		// The "new" grid holds the sample library's albums, newest tracks first.
		assertTrue(app.screen.toString(), app.screen.contains("LOW TIDE  #TextView_tile"));
		assertTrue(app.screen.contains("KITE ENGINE  #TextView_tile"));
	}

	@Test
	public void eachSectionAndExtrasTileOpensItsScreen() throws Exception {
		Object[][] targets = { { "music", Main.class }, { "videos", VideoBrowser.class },
				{ "radio", RadioBrowser.class }, { "charts", MoreActivity.class },
				{ "podcasts", PodastsList.class }, { "settings", SettingsActivity.class },
				{ "library info", LibraryInfoXtra.class }, { "edit album art", AlbumArtEditorList.class },
				{ "edit lyrics", MeWantLyrics.class }, { "my downloads", MyDownloadsXtra.class },
				{ "equalizer presets", EqPresetManager.class }, { "file browser", FileBrowser.class } };
		for (Object[] target : targets) {
			app.step("tap " + target[0]);
			assertEquals((String) target[0], target[1], app.top().getClass());
			app.step("back");
			assertTrue(app.top() instanceof MainHome);
		}
	}
}
