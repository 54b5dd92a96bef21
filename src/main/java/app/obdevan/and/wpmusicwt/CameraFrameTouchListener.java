package app.obdevan.and.wpmusicwt;

import android.view.MotionEvent;
import android.view.View;

/**
 * A tap on the camera preview focuses and takes the picture, unless a capture is still running.
 */
final class CameraFrameTouchListener implements View.OnTouchListener {
	final AlbumArtOptionsListener owner;

	CameraFrameTouchListener(AlbumArtOptionsListener owner) {
		this.owner = owner;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		final AlbumArtEdiTOR editor = owner.editor;
		if (event.getAction() == MotionEvent.ACTION_UP && !editor.isBusy && editor.camera != null
				&& editor.mediaHelper != null)
			editor.mediaHelper.focusAndCapture(editor.camera);
		return true;
	}
}
