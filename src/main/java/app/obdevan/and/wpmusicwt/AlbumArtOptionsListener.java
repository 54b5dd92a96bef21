/*
 * Handles the three choices of the album-art options dialog shown over the editor activity. Choice
 * 0 starts a web search for the album's cover, 1 opens an image picker, and 2 shows a live camera
 * preview inside the editor's camera frame. Every choice first tears down any existing preview by
 * removing it from the frame and releasing its camera. That keeps at most one preview in the frame
 * and holding the camera.
 */
package app.obdevan.and.wpmusicwt;

import android.content.DialogInterface;
import android.content.Intent;

final class AlbumArtOptionsListener implements DialogInterface.OnClickListener {
	final AlbumArtEdiTOR editor;

	AlbumArtOptionsListener(AlbumArtEdiTOR albumArtEdiTOR) {
		editor = albumArtEdiTOR;
	}

	public final void onClick(DialogInterface dialog, int which) {
		switch (which) {
		case 0:
			try {
				if (editor.mediaHelper != null) {
					editor.cameraFrame.removeView(editor.mediaHelper);
					editor.mediaHelper.removeCallbacks(null);
					editor.mediaHelper.releaseCamera();
					editor.mediaHelper = null;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			Intent intent = new Intent("android.intent.action.WEB_SEARCH");
			// The search text is album name, artist name and the localized cover-art word, joined
			// by single spaces.
			intent.putExtra("query", new StringBuilder(String.valueOf(editor.albumName)).append(" ").append(editor.artistName).append(" ").append(
					editor.getString(R.string.cover_art)).toString());
			editor.startActivity(intent);
			return;
		case 1:
			try {
				if (editor.mediaHelper != null) {
					editor.cameraFrame.removeView(editor.mediaHelper);
					editor.mediaHelper.removeCallbacks(null);
					editor.mediaHelper.releaseCamera();
					editor.mediaHelper = null;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			Intent chooser = new Intent("android.intent.action.PICK");
			chooser.setType("image/*");
			// The chosen image comes back to the editor's onActivityResult under request code 100.
			editor.startActivityForResult(chooser, 100);
			return;
		case 2:
			try {
				if (editor.mediaHelper != null) {
					editor.cameraFrame.removeView(editor.mediaHelper);
					editor.mediaHelper.removeCallbacks(null);
					editor.mediaHelper.releaseCamera();
					editor.mediaHelper = null;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// The old preview was released above, so this new one can take the camera.
			editor.mediaHelper = new AlbumArtPreview(editor, editor);
			editor.cameraFrame.addView(editor.mediaHelper);
			// Touches on the frame from now on go to a CameraFrameTouchListener built around this
			// listener.
			editor.cameraFrame.setOnTouchListener(new CameraFrameTouchListener(this));
			return;
		default:
			return;
		}
	}
}
