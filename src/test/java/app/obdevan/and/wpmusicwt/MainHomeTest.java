/*
 * Launches the app before each test and checks the hub: its section tiles, the new-albums grid,
 * the history row built from played albums, tile long presses and the volume keys. Screens are
 * driven with text steps and read back as lines of text plus view id. Some tests also read
 * MainHome's fields, such as its playback service and history picture.
 */
package app.obdevan.and.wpmusicwt;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;

import java.io.ByteArrayOutputStream;
import java.io.File;

import org.jaudiotagger.audio.AudioFile;
import org.jaudiotagger.audio.AudioFileIO;
import org.jaudiotagger.tag.images.Artwork;
import org.jaudiotagger.tag.images.ArtworkFactory;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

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
		// Each pair is a step label and the activity class that tap must open.
		Object[][] targets = { { "music", Main.class }, { "videos", VideoBrowser.class },
				{ "radio", RadioBrowser.class }, { "charts", MoreActivity.class },
				{ "podcasts", PodastsList.class }, { "settings", SettingsActivity.class },
				{ "library info", LibraryInfoXtra.class }, { "edit album art", AlbumArtEditorList.class },
				{ "edit lyrics", MeWantLyrics.class }, { "my downloads", MyDownloadsXtra.class },
				{ "equalizer presets", EqPresetManager.class }, { "file browser", FileBrowser.class } };
		for (Object[] target : targets) {
			app.step("tap " + target[0]);
			assertEquals((String) target[0], target[1], app.top().getClass());
			// back after each tap must return to the hub, so the next tile can be reached.
			app.step("back");
			assertTrue(app.top() instanceof MainHome);
		}
	}

	@Test
	public void aNewTileOpensItsAlbumAndPlayingItShowsItsArtAndFillsTheHistory() throws Exception {
		// The album gets a red cover in its files.
		Bitmap red = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
		red.eraseColor(Color.RED);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		red.compress(Bitmap.CompressFormat.PNG, 100, png);
		// Each Harbour Lights file gets the same embedded artwork, committed to disk.
		for (File f : new File("target/start/music/Northwind Trio/Harbour Lights").listFiles()) {
			AudioFile audio = AudioFileIO.read(f);
			Artwork art = ArtworkFactory.getNew();
			art.setBinaryData(png.toByteArray());
			art.setMimeType("image/png");
			audio.getTag().setField(art);
			audio.commit();
		}
		app.step("tap LOW TIDE");
		assertTrue(app.top() instanceof AlbumSelected);
		assertTrue(app.screen.contains("HARBOUR LIGHTS  #TextView_small_header"));
		// Playing a track and backing out twice reaches the hub, which then shows a history row.
		app.step("tap Lantern Walk");
		app.step("back");
		app.step("back");
		MainHome home = (MainHome) app.top();
		assertTrue(app.screen.toString(), app.screen.contains("history  #TextView_head"));
		Bitmap picture = ((BitmapDrawable) home.historyPicture.getDrawable()).getBitmap();
		// The picture is scaled to albumArtSize, so its width matches that field and not the
		// 8-pixel source.
		assertEquals(home.albumArtSize, picture.getWidth());
		assertEquals(Color.RED, picture.getPixel(picture.getWidth() / 2, picture.getHeight() / 2));
		// While a track plays, the picture opens the player.
		app.step("tap ImageView_albumart");
		assertTrue(app.top() instanceof PlayerActivity);
		app.step("back");
		app.step("tap HARBOUR LIGHTS");
		assertTrue(app.top() instanceof AlbumSelected);
	}

	@Test
	public void theHistoryLeavesOutADeletedAlbumAndKeepsTheOthersInOrder() throws Exception {
		// Plays one track from each album: Small Hours first, Harbour Lights second, Paper Skies
		// last.
		app.steps("tap MORNING TICKET; tap Morning Ticket; back; back; tap LOW TIDE; tap Lantern Walk; back; back");
		app.steps("tap KITE ENGINE; tap Kite Engine; back; back");
		// Deletes Harbour Lights, the middle entry of the history.
		app.steps("tap music; tap albums; long Harbour Lights; tap delete; tap OK; back");
		int first = app.screen.indexOf("PAPER SKIES  #TextView_tile");
		assertTrue(app.screen.toString(), first > app.screen.indexOf("history  #TextView_head"));
		// Expected history: PAPER SKIES then SMALL HOURS, newest first, with no Harbour Lights
		// tile between them.
		assertEquals("SMALL HOURS  #TextView_tile", app.screen.get(first + 1));
	}

	@Test
	public void aTileLongPressQueuesItsAlbumInTrackOrder() throws Exception {
		// SIGNAL FIRES is a tile of the new grid; its long press opens the album menu.
		app.step("long SIGNAL FIRES");
		app.step("tap add to now playing");
		assertEquals("added to now playing", ShadowToast.getTextOfLatestToast());
		MainHome home = (MainHome) app.top();
		// Although the tile was Signal Fires, the album goes in by track number: Lantern Walk is
		// current and Low Tide and Signal Fires follow.
		assertArrayEquals(new String[] { "Low Tide", "Signal Fires" }, home.playbackService.getNextTrackTitles());
		assertEquals("Lantern Walk", home.playbackService.getTrackName());
		// Nothing plays yet, so the picture opens the last artist.
		app.step("tap ImageView_albumart");
		assertTrue(app.screen.contains("NORTHWIND TRIO  #TextView_small_header"));
	}

	@Test
	public void volumeKeysSlideTheBarInThenStepTheMusicVolume() throws Exception {
		AudioManager audio = (AudioManager) app.top().getSystemService(Context.AUDIO_SERVICE);
		// Trace: the first volume up only brings in the bar, showing 07; the second raises the
		// music stream to 8; two downs take it to 6, which the bar shows as 06.
		app.step("key volume_up");
		assertTrue(app.screen.contains("07  #topbar_volumetext"));
		app.step("key volume_up");
		assertEquals(8, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		app.step("key volume_down");
		app.step("key volume_down");
		assertEquals(6, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		assertTrue(app.screen.contains("06  #topbar_volumetext"));
	}
}
