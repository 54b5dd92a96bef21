/*
 * Dismisses the WPMessageBox it was built with whenever its button is clicked, whichever
 * DialogInterface or button the click reports.
 */
package app.obdevan.and.wpmusicwt;

import android.content.DialogInterface;

final class FileDeleteCancelListener implements
		DialogInterface.OnClickListener {
	private final com.taltelio.android.wp7ui.app.WPMessageBox dialog;

	final FileActionClickListener clickListener;

	FileDeleteCancelListener(FileActionClickListener fileActionClickListener,
			com.taltelio.android.wp7ui.app.WPMessageBox dlg) {
		clickListener = fileActionClickListener;
		dialog = dlg;
	}

	public final void onClick(DialogInterface dialog2, int which) {
		dialog.dismiss();
	}
}
