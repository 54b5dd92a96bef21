/*
 * Cancels the dialog whose button was pressed, whatever the button index.
 */
package app.obdevan.and.wpmusicwt;

import android.content.DialogInterface;

final class CancelDialogClickListener implements
		DialogInterface.OnClickListener {

	final TrackMenuListener owner;

	CancelDialogClickListener(TrackMenuListener owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(DialogInterface dialog, int index) {
		dialog.cancel();
	}
}
