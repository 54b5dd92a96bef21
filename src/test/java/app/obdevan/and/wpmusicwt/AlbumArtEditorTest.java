/*
 * Drives the album art editor through app steps after opening it for one album, then checks the
 * picture path the editor records, the pixel width of that file on disk and of the bitmap it
 * shows, and what reaches the audio tags or the camera. Each test starts on the editor's screen;
 * the generated-cover test goes back first.
 */
package app.obdevan.and.wpmusicwt;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;

import java.io.File;
import java.nio.file.Files;

import org.jaudiotagger.audio.AudioFileIO;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The album art editor's three sources (generated, the gallery, the camera) and saving into the tags. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AlbumArtEditorTest {

	private final Start app = new Start();
	private AlbumArtEdiTOR editor;

	/**
	 * Runs before each test and keeps the top activity as the editor. The assertion message prints
	 * the whole screen, so a failed open shows what was there instead.
	 */
	@Before
	public void openPaperSkies() throws Exception {
		app.launch();
		app.step("tap edit album art");
		app.step("tap Paper Skies");
		editor = (AlbumArtEdiTOR) app.top();
		assertTrue(app.screen.toString(), app.screen.contains("take album picture  #text1"));
	}

	/**
	 * Reads only the image header: with inJustDecodeBounds set, decodeFile fills outWidth and
	 * outHeight without decoding pixels, and the returned bitmap is ignored.
	 */
	private static BitmapFactory.Options size(String path) {
		BitmapFactory.Options o = new BitmapFactory.Options();
		o.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, o);
		return o;
	}

	/**
	 * Reads the bitmap inside the image view's drawable, so it fails with a cast error if the view
	 * holds anything but a BitmapDrawable.
	 */
	private void assertShown(int width) {
		assertEquals(width, ((BitmapDrawable) editor.albumArtView.getDrawable()).getBitmap().getWidth());
	}

	@Test
	public void generatedCoverIsDrawnAndShown() throws Exception {
		app.step("back");
		app.step("tap generate");
		assertTrue(editor.imagePath, editor.imagePath.endsWith("cover" + editor.albumId + ".png"));
		assertEquals(500, size(editor.imagePath).outWidth);
		assertShown(500);
	}

	@Test
	public void galleryPictureIsShownAndSavedIntoTheAlbumsTags() throws Exception {
		app.step("tap pick from library");
		// The editor is expected to keep the absolute path of the picked file itself, not a copy.
		File picture = new File("target/start/music/Pictures/Lighthouse.jpg").getAbsoluteFile();
		assertEquals(picture.getPath(), editor.imagePath);
		assertShown(320);
		app.step("tap save");
		assertTrue(app.top() instanceof AlbumArtEditorList);
		// Every file in the album's folder must carry the picked JPEG's exact bytes as first
		// artwork, while a track of another album stays without artwork, so saving touches only
		// the chosen album.
		for (File track : new File("target/start/music/The Paper Boats/Paper Skies").listFiles())
			assertArrayEquals(Files.readAllBytes(picture.toPath()),
					AudioFileIO.read(track).getTag().getFirstArtwork().getBinaryData());
		assertNull(AudioFileIO.read(new File("target/start/music/Lina Sorel/Small Hours/01 - Morning Ticket.mp3"))
				.getTag().getFirstArtwork());
	}

	@Test
	public void cameraPreviewTakesThePictureAndReleasesTheCamera() throws Exception {
		app.step("tap take album picture");
		Camera camera = editor.camera;
		assertTrue(shadowOf(camera).isPreviewing());
		app.step("tap camframe");
		assertTrue(editor.imagePath, editor.imagePath.endsWith("cover" + editor.albumId + ".jpg"));
		assertEquals(1280, size(editor.imagePath).outWidth);
		assertShown(320); // 1280x960 sampled down by 4 for the 200 dp view
		// Taking the picture must also drop the media helper and release the camera.
		assertNull(editor.mediaHelper);
		assertTrue(shadowOf(camera).isReleased());
	}
}
