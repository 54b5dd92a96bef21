package app.obdevan.and.wpmusicwt;

import android.content.DialogInterface;

/**
 * Cancel button of the delete confirmation. It only dismisses the dialog given at construction.
 */
final class FolderDeleteCancelListener implements
		DialogInterface.OnClickListener {
	private final com.taltelio.android.wp7ui.a.a dialog;

	final FileActionDialogListener actionListener;

	FolderDeleteCancelListener(FileActionDialogListener fileActionDialogListener,
			com.taltelio.android.wp7ui.a.a dlg) {
		actionListener = fileActionDialogListener;
		dialog = dlg;
	}

	public final void onClick(DialogInterface dialog2, int which) {
		dialog.dismiss();
	}
}
