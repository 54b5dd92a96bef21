/*
 * Closes a track's detail box when its OK button is pressed.
 */
package app.obdevan.and.wpmusicwt;

import android.content.DialogInterface;

final class SCloudTrackDetailCloseListener implements DialogInterface.OnClickListener {
	private final com.taltelio.android.wp7ui.app.WPMessageBox dialog;
	final SCloudTrackLongClickListener listItem;

	SCloudTrackDetailCloseListener(SCloudTrackLongClickListener longClickListener, com.taltelio.android.wp7ui.app.WPMessageBox atdialog) {
		listItem = longClickListener;
		dialog = atdialog;
	}

	public final void onClick(DialogInterface dialog2, int which) {
		// Dismisses the box given at construction rather than the callback's DialogInterface
		// argument.
		dialog.dismiss();
	}
}
