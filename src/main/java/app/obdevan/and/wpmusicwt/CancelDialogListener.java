/*
 * Closes the delete-track confirmation by cancelling the dialog whose cancel button was pressed,
 * leaving the track untouched.
 */
package app.obdevan.and.wpmusicwt;

import android.content.DialogInterface;

final class CancelDialogListener implements DialogInterface.OnClickListener {
	
	final AlbumTrackMenuListener parent;
	
	CancelDialogListener(AlbumTrackMenuListener listener) {
		parent = listener;
	}

	public final void onClick(DialogInterface dialog, int which) {		
		dialog.cancel();
	}

}
