package app.obdevan.and.wpmusicwt;

import android.hardware.Camera;
import android.util.Log;

import java.io.File;

import org.apache.commons.io.FileUtils;

/**
 * Receives the JPEG of a capture: saves it as the album's new cover image, shows it in the editor
 * and closes the camera preview.
 */
final class CameraCapture implements Camera.PictureCallback {
	final AlbumArtPreview preview;

	CameraCapture(AlbumArtPreview preview) {
		this.preview = preview;
	}

	@Override
	public final void onPictureTaken(byte[] data, Camera camera) {
		final AlbumArtEdiTOR editor = preview.editor;
		try {
			final File file = new DiskCache(editor.getApplicationContext()).getNamedFile("cover" + editor.albumId + ".jpg");
			FileUtils.writeByteArrayToFile(file, data);
			editor.imagePath = file.getPath();
			editor.albumArtView.setImageBitmap(ArtworkLoader.decode(data, editor.artSize, editor.artSize));
			// Removing the preview destroys its surface, which releases the camera.
			editor.cameraFrame.setOnTouchListener(null);
			editor.cameraFrame.removeView(preview);
			editor.mediaHelper = null;
		} catch (Exception e) {
			Log.e("CameraCapture", "Could not save the captured cover image", e);
			// Removing the preview destroys its surface, which releases the camera.
			editor.cameraFrame.setOnTouchListener(null);
			editor.cameraFrame.removeView(preview);
			editor.mediaHelper = null;
		}
		editor.isBusy = false;
	}
}
