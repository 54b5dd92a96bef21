/*
 * Exercises the pages that load artist, album, chart and picture data over the network, waiting
 * for screen lines with until or looping on wait steps because the loads finish later. text and
 * started let a test click a view found by its text and read back the Intent it launched, for
 * links to outside sites. Some tests read activity fields such as samplePlayer, loadedAlbums,
 * flags and imageAdapter to wait for a load or check what the screen lines don't show. Setting
 * offline before launch makes each page fall back to its message.
 */
package app.obdevan.and.wpmusicwt;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.text.ClipboardManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** Online artist and album info, charts and pictures against the Last.fm, iTunes and picture stand-ins (Start, HostOnline). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OnlineInfoTest {

	private final Start app = new Start();

	/** The shown view that reads the text. */
	private static View text(View v, String text) {
		// Depth-first search of the view tree; only a shown TextView whose whole text equals the
		// argument matches, so hidden copies are skipped, and null means none was found.
		if (v instanceof TextView && v.isShown() && ((TextView) v).getText().toString().equals(text)) return v;
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++)
			if (text(((ViewGroup) v).getChildAt(i), text) != null) return text(((ViewGroup) v).getChildAt(i), text);
		return null;
	}

	/** Clicks a view and returns the activity that it started. */
	private Intent started(View clicked) {
		clicked.performClick();
		// The top activity's shadow records the intents it started; getNextStartedActivity takes
		// the next one off that record.
		return shadowOf(app.top()).getNextStartedActivity();
	}

	@Test
	public void anArtistsBioSimilarArtistsAndRelatedAlbumsShowAndASimilarArtistOpensWithItsTopAlbumsTracksAndBio() throws Exception {
		app.launch();
		app.steps("tap music; tap Northwind Trio");
		// Waiting for the section header makes sure the related-albums rows are loaded before they
		// are checked.
		app.until("related albums  #typeofitem");
		assertTrue(app.screen.containsAll(Arrays.asList("Salt Roads  #TextView_rowsong", "2014 [Clean]  #TextView_rowartist")));
		app.step("tap bio");
		assertTrue(app.screen.toString().contains("Northwind Trio are a piano trio who met playing the late sets of a dockside bar."));
		app.step("tap similar");
		// Similar artists are listed in upper case.
		app.until("MARLOW VANCE  #TextView_rowsong");
		assertTrue(app.screen.contains("EMBER LANE  #TextView_rowsong"));
		app.step("tap Marlow Vance");
		app.until("Night Trains  #TextView_rowsong");
		app.step("tap top tracks");
		app.until("Coal Yard Blues  #TextView_rowsong");
		// Listener counts are shortened, as in 13k.
		assertTrue(app.screen.contains("13k listeners  #TextView_rowartist"));
		app.step("tap bio");
		app.until("Marlow Vance plays slide guitar");
	}

	@Test
	public void aRelatedAlbumsSamplesPlayAndStopANameIsCopiedAndItsCoverOpensTheOffers() throws Exception {
		app.launch();
		app.steps("tap music; tap Northwind Trio");
		app.until("related albums  #typeofitem");
		// Opens a related album by its rowsong index; its remote page lists Harbour Lights'
		// tracks.
		app.step("tap TextView_rowsong#3");
		app.until("Signal Fires  #row1");
		RemoteAlbumSelected album = (RemoteAlbumSelected) app.top();
		app.step("tap Lantern Walk");
		// The sample starts later; up to twenty one-second waits for it to play.
		for (int i = 0; i < 20 && (album.samplePlayer == null || !album.samplePlayer.isPlaying()); i++) app.step("wait 1");
		assertTrue(album.samplePlayer.isPlaying());
		app.step("tap Lantern Walk");
		// A second tap on the playing track stops the sample and drops the player.
		assertNull(album.samplePlayer);
		app.step("tap Signal Fires");
		assertEquals("sample track not found", ShadowToast.getTextOfLatestToast());
		app.steps("long Low Tide; tap copy artist name");
		assertEquals("Northwind Trio", ((ClipboardManager) album.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString());
		((ViewGroup) album.trackContainer.getParent()).getChildAt(0).performClick();
		app.until("Lantern Downloads  #row1");
		// A track costs 1.60 at one store and 0.99 at the other; a search link has no price.
		assertTrue(app.screen.containsAll(Arrays.asList("Quayside Records  #row1", "$4.80  #row2", "$2.97  #row2")));
		assertFalse(app.screen.toString().contains("Harbour Music Search"));
		// The offer row's parent is clicked, and the launched Intent carries the store's album URL
		// with spaces as +.
		assertEquals("http://lantern-downloads.example/album/Northwind+Trio/Harbour+Lights",
				started((View) text(app.top().getWindow().getDecorView(), "Lantern Downloads").getParent()).getDataString());
	}

	@Test
	public void theMoreTileOpensTheSimilarGalleryWhoseArtistsOpen() throws Exception {
		app.launch();
		app.steps("tap music; tap The Paper Boats; tap similar");
		app.until("TIN LANTERN  #TextView_rowsong");
		app.step("tap more similar");
		app.until("KITEFIELD  #TextView_rowsong");
		assertTrue(app.top() instanceof ArtistSimilarGallery);
		app.step("tap Kitefield");
		// Last.fm knows no albums of it, nor a biography.
		RemoteArtistSelected artist = (RemoteArtistSelected) app.top();
		// Up to thirty waits for loadedAlbums, since an empty list alone can't tell loaded from
		// pending.
		for (int i = 0; i < 30 && !artist.loadedAlbums; i++) app.step("wait 1");
		assertEquals(0, artist.albumsList.getAdapter().getCount());
		app.step("tap bio");
		app.until("no biography data found  #text1");
	}

	@Test
	public void theGalleriesReturnTheChosenPictureToTheAlbumArtEditorAndToThePlayer() throws Exception {
		// Repeat one is stored before launch for the player half of this test.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putInt("repeatmode", 1).commit();
		app.launch();
		app.steps("tap edit album art; tap Harbour Lights; back; tap search");
		AlbumImageGallery covers = (AlbumImageGallery) app.top();
		// flags[0] and flags[1] mark the two lookups done; the count is only checked once both are
		// set.
		for (int i = 0; i < 20 && !(covers.flags[0] && covers.flags[1]); i++) app.step("wait 1");
		// iTunes' cover (600x600) and Last.fm's.
		assertEquals(2, covers.imageAdapter.getCount());
		// The chosen path is read before the click so it can be matched to the editor's cached
		// file.
		String chosen = covers.imageAdapter.imagePaths[1];
		covers.imageGrid.performItemClick(covers.imageGrid.getChildAt(1), 1, 1);
		app.step("wait 1");
		AlbumArtEdiTOR editor = (AlbumArtEdiTOR) app.top();
		// The editor gets the disk-cache file for that URL, and more than 1000 bytes shows the
		// picture was written there.
		assertEquals(new DiskCache(editor).getHashedFile(chosen).getPath(), editor.imagePath);
		assertTrue(new File(editor.imagePath).length() > 1000);

		app.steps("back; back; tap music; tap albums; tap Harbour Lights; tap Lantern Walk");
		PlayerActivity player = (PlayerActivity) app.top();
		// Waits up to twenty steps for the dot button to show before tapping it.
		for (int i = 0; i < 20 && player.lyricsDotButton.getVisibility() != View.VISIBLE; i++) app.step("wait 1");
		app.step("tap imageButton_dot");
		ArtistImageGallery pictures = (ArtistImageGallery) app.top();
		for (int i = 0; i < 20 && pictures.imageAdapter == null; i++) app.step("wait 1");
		pictures.imageGrid.performItemClick(pictures.imageGrid.getChildAt(1), 1, 1);
		// The artist background is cached under the key "artist:northwind trio"; the loop waits
		// until that file's bytes equal the second gallery picture.
		File background = new DiskCache(player).getHashedFile("artist:northwind trio");
		byte[] second = Files.readAllBytes(new File("stubs/sites/images.example/artist/northwind-trio/2.jpg").toPath());
		for (int i = 0; i < 20 && !(background.exists() && Arrays.equals(second, Files.readAllBytes(background.toPath()))); i++)
			app.step("wait 1");
		// Picking a picture closes the gallery and returns to the player.
		assertTrue(app.top() instanceof PlayerActivity);
		assertArrayEquals(second, Files.readAllBytes(background.toPath()));
	}

	@Test
	public void theReviewAndTheHubsTrackInfoShowAndOtherDataOffLeavesTheArtistsBioOut() throws Exception {
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putInt("repeatmode", 1).commit();
		app.launch();
		app.steps("tap music; tap albums; tap Paper Skies");
		app.until("review");
		app.step("tap review");
		assertTrue(app.screen.toString().contains("Paper Skies is bright, quick indie pop about kites and rooftops"));
		// After ImageButton02 and three backs the hub shows the track's info text.
		app.steps("tap songs; tap Kite Engine; tap ImageButton02; back; back; back");
		app.until("Kite Engine gave its name to the band's first tour");
		// CheckBox04 is the setting that, as the last assertion shows, leaves the bio list without
		// an adapter on a chart artist's page.
		app.steps("tap settings; tap CheckBox04; back; tap charts");
		app.until("The Paper Boats  #TextView_rowsong");
		app.step("tap The Paper Boats");
		app.until("Paper Skies  #TextView_rowsong");
		assertNull(((RemoteArtistSelected) app.top()).bioList.getAdapter());
	}

	@Test
	public void theChartsListArtistsTracksAndLovedTracksWhoseTapsOpenTheArtistOrLookForItsVideo() throws Exception {
		app.launch();
		app.step("tap charts");
		app.until("61k listeners  #TextView_rowartist");
		// A chart artist's listener line comes right after its name, so the line above 61k is The
		// Paper Boats.
		assertEquals("The Paper Boats  #TextView_rowsong", app.screen.get(app.screen.indexOf("61k listeners  #TextView_rowartist") - 1));
		app.step("tap Lina Sorel");
		app.until("LINA SOREL  #TextView_small_header");
		// Chart tracks and artists both open the artist's page, whose header is the upper-cased
		// name.
		app.steps("back; tap tracks; tap Morning Ticket");
		app.until("LINA SOREL  #TextView_small_header");
		app.steps("back; tap most loved");
		app.until("Kite Engine  #TextView_rowsong");
		// Last Ferry Home is ranked above Morning Ticket.
		assertTrue(app.screen.indexOf("Last Ferry Home  #TextView_rowsong") < app.screen.indexOf("Morning Ticket  #TextView_rowsong"));
		app.step("tap videos");
		MoreActivity charts = (MoreActivity) app.top();
		// Clicking a video chart row starts a YouTube search for artist and title, with spaces
		// encoded as %20.
		charts.chartList.performItemClick(charts.chartList.getChildAt(0), 0, 0);
		assertEquals("https://www.youtube.com/results?search_query=The%20Paper%20Boats%20Kite%20Engine",
				shadowOf(charts).getNextStartedActivity().getDataString());
	}

	@Test
	public void offlineEachPageShowsItsMessage() throws Exception {
		app.offline = true;
		app.launch();
		app.steps("tap music; tap Northwind Trio");
		app.until("search and buy  #typeofitem");
		app.step("tap bio");
		app.until("no biography data found  #text1");
		app.step("tap similar");
		app.until("no similar artists found  #text1");
		app.steps("back; back; tap charts");
		app.until("connection error  #TextView_rowsong");
		// The remote album and buy screens are started directly with the extras they read: album
		// and artist, plus url for buying.
		app.top().startActivity(new Intent(app.top(), RemoteAlbumSelected.class).putExtra("album", "Harbour Lights")
				.putExtra("artist", "Northwind Trio"));
		app.until("album details not found, please check your internet connection");
		app.top().startActivity(new Intent(app.top(), BuyAlbumActivity.class).putExtra("album", "Harbour Lights")
				.putExtra("artist", "Northwind Trio").putExtra("url", "http://images.example/album/harbour-lights.450x450-75.jpg"));
		app.until("no purchase links found");
	}
}
