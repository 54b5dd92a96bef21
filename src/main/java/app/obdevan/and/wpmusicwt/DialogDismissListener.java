/*
 * Closes the file-properties message box given at construction, dismissing that stored box rather
 * than the dialog interface passed to the click.
 */
package app.obdevan.and.wpmusicwt;

import android.content.DialogInterface;

final class DialogDismissListener implements DialogInterface.OnClickListener {
	
	final AlbumTrackMenuListener parent;
	
	private final com.taltelio.android.wp7ui.app.WPMessageBox dialog;
	
	DialogDismissListener(AlbumTrackMenuListener listener,
			              com.taltelio.android.wp7ui.app.WPMessageBox box) {
		parent = listener;
		dialog = box;
	}

	public final void onClick(DialogInterface di, int which) {
		dialog.dismiss();
	}

}
