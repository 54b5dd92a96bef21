/*
 * Ties the editor's camera to the life cycle of a preview surface. surfaceCreated opens the camera
 * and binds the surface. surfaceChanged picks a preview size for the new width and height, sets
 * the orientation and starts the preview. surfaceDestroyed stops and releases the camera. Any
 * failure releases whatever camera exists, nulls host.editor.camera and finishes the editor.
 */
package app.obdevan.and.wpmusicwt;

import android.hardware.Camera;
import android.view.SurfaceHolder;

import java.util.List;

final class CameraSurfaceCallback implements SurfaceHolder.Callback {
	
	final AlbumArtPreview host;
	
	CameraSurfaceCallback(final AlbumArtPreview host) {
		this.host = host;
	}
	
	@Override
	public final void surfaceDestroyed(SurfaceHolder paramSurfaceHolder) {
		try {
			host.editor.camera.stopPreview();
			host.editor.camera.release();
			host.editor.camera = null;
		} catch (final Exception ex) {
			try {
				// Release can itself throw, for example when camera is null, so its error is
				// ignored before the field is cleared.
				host.editor.camera.release();
			} catch (final Exception ex2) {
			}
			host.editor.camera = null;
			host.editor.finish();
		}
	}
	@Override
	public final void surfaceCreated(SurfaceHolder paramSurfaceHolder) {
		// The Surface has been created, acquire the camera and tell it where
		// to draw.
		try {
			// Camera.open returns null when there is no back-facing camera, which then fails in
			// setPreviewDisplay and goes to the cleanup path.
			host.editor.camera = Camera.open();
			host.editor.camera.setPreviewDisplay(paramSurfaceHolder);
		} catch (final Exception ex) {
			try {
				host.editor.camera.release();
			} catch (final Exception ex2) {
			}
			host.editor.camera = null;
			host.editor.finish();
		}
	}
	@Override
	public final void surfaceChanged(SurfaceHolder paramSurfaceHolder,int paramInt1, int paramInt2, int paramInt3) {
		// Now that the size is known, set up the camera parameters and begin
		// the preview.
		try {
			final Camera.Parameters parameters = host.editor.camera.getParameters();
			final List<Camera.Size> sizes = parameters.getSupportedPreviewSizes();
			final Camera.Size optimalSize = AlbumArtEdiTOR.getOptimalPreviewSize(sizes,paramInt2, paramInt3);
			parameters.setPreviewSize(optimalSize.width, optimalSize.height);
			AlbumArtEdiTOR.setCameraOrientation(host.editor.camera);
			host.editor.camera.setParameters(parameters);
			host.editor.camera.startPreview();
		} catch (final Exception ex) {
			try {
				host.editor.camera.release();
			} catch (final Exception ex2) {
			}
			host.editor.camera = null;
			host.editor.finish();
		}
	}

}
