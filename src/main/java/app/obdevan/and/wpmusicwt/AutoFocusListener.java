package app.obdevan.and.wpmusicwt;

import android.hardware.Camera;

/**
 * Takes the picture once autofocus is done, whether or not it found focus.
 */
final class AutoFocusListener implements Camera.AutoFocusCallback {
	final AlbumArtPreview preview;
	private final FocusCallbackHolder callbacks;

	AutoFocusListener(AlbumArtPreview preview, FocusCallbackHolder callbacks) {
		this.preview = preview;
		this.callbacks = callbacks;
	}

	@Override
	public final void onAutoFocus(boolean success, Camera camera) {
		try {
			camera.takePicture(callbacks.shutter, null, callbacks.capture);
		} catch (Exception e) {
			preview.editor.isBusy = false;
		}
	}
}
