/*
 * Cancels the dialog its button belongs to, whichever button was pressed.
 */
package app.obdevan.and.wpmusicwt;

import android.content.DialogInterface;

final class AlbumTrackEditCancelListener implements DialogInterface.OnClickListener {
	
	final AlbumTrackMenuListener parent;
	
	AlbumTrackEditCancelListener(AlbumTrackMenuListener listener) {
		parent = listener;
	}

	public final void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}

}
