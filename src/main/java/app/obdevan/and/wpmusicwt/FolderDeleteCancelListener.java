/*
 * Closes a message box on a button click, dismissing the box given at construction rather than the
 * DialogInterface passed to onClick.
 */
package app.obdevan.and.wpmusicwt;

import android.content.DialogInterface;

final class FolderDeleteCancelListener implements
		DialogInterface.OnClickListener {
	private final com.taltelio.android.wp7ui.app.WPMessageBox dialog;

	final FileActionDialogListener actionListener;

	FolderDeleteCancelListener(FileActionDialogListener fileActionDialogListener,
			com.taltelio.android.wp7ui.app.WPMessageBox dlg) {
		actionListener = fileActionDialogListener;
		dialog = dlg;
	}

	public final void onClick(DialogInterface dialog2, int which) {
		dialog.dismiss();
	}
}
