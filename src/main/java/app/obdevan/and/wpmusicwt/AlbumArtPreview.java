/*
 * Camera preview surface for the album art editor: the constructor attaches a
 * CameraSurfaceCallback to its surface holder, releaseCamera tears down the camera stored on the
 * editor, and focusAndCapture starts an autofocus whose listener carries the capture forward.
 */
package app.obdevan.and.wpmusicwt;

import android.content.Context;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

final class AlbumArtPreview extends SurfaceView {

	// Members
	final AlbumArtEdiTOR editor;
	private SurfaceHolder holder = null;

	// Constructor
	public AlbumArtPreview(AlbumArtEdiTOR editor, Context context) {
		super(context);
		this.editor = editor;
		holder = getHolder();
		holder.addCallback(new CameraSurfaceCallback(this));
		holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
	}

	public final void releaseCamera() {
		// Requires editor.camera to be non-null. Preview is stopped before the camera is released,
		// and the shared field is then cleared so other editor code sees no camera.
		editor.camera.stopPreview();
		editor.camera.release();
		editor.camera = null;
		holder = null;
	}

	public final void focusAndCapture(Camera camera) {
		editor.isBusy = true;
		final FocusCallbackHolder callbackHolder = new FocusCallbackHolder(this);
		try {
			camera.autoFocus(new AutoFocusListener(this, callbackHolder));
		} catch (Exception e) {
			editor.isBusy = false;
		}
	}
}
