/*
 * Closes its dialog by cancelling it when any of the dialog's buttons is pressed.
 */
package app.obdevan.and.wpmusicwt;

import android.content.DialogInterface;

final class CloseDialogClickListener implements
		DialogInterface.OnClickListener {
	
	final TrackMenuListener owner;
	CloseDialogClickListener(TrackMenuListener owner){
		this.owner = owner;
	}

	@Override
	public final void onClick(DialogInterface dialog, int index) {

		dialog.cancel();
	}
}
