/*
 * Cancel button handler for the lyrics delete dialog; it only dismisses the dialog it was built
 * with, so the lyrics file stays on disk and the list is not rescanned.
 */
package app.obdevan.and.wpmusicwt;

import android.content.DialogInterface;

final class DismissDeleteListener implements DialogInterface.OnClickListener {
	
	DismissDeleteListener(LyricsLongClickListener parent,com.taltelio.android.wp7ui.app.WPMessageBox dialog){
		this.parent = parent;
		this.dialog = dialog;
    }
	
	final LyricsLongClickListener parent;
	private final com.taltelio.android.wp7ui.app.WPMessageBox dialog;

	@Override
	public final void onClick(DialogInterface arg0, int arg1) {
		dialog.dismiss();
	}
}
