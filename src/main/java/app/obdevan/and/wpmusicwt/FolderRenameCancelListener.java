/*
 * Dialog button handler whose click does nothing of its own; it only holds the action listener it
 * was built with.
 */
package app.obdevan.and.wpmusicwt;

import android.content.DialogInterface;

final class FolderRenameCancelListener implements DialogInterface.OnClickListener {
	final FileActionDialogListener actionListener;

	FolderRenameCancelListener(FileActionDialogListener fileActionDialogListener) {
		actionListener = fileActionDialogListener;
	}

	public final void onClick(DialogInterface dialog, int which) {
	}
}
