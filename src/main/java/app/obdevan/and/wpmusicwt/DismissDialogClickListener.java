/*
 * Closes the message box it was built with when its button is pressed; it serves as the close
 * button of the file properties box in the playlist menu.
 */
package app.obdevan.and.wpmusicwt;

import android.content.DialogInterface;

final class DismissDialogClickListener implements DialogInterface.OnClickListener {

	private final com.taltelio.android.wp7ui.app.WPMessageBox dialog;
	final PlaylistMenuClickListener menu;

	DismissDialogClickListener(final PlaylistMenuClickListener a_menu,
			final com.taltelio.android.wp7ui.app.WPMessageBox dialog) {
		this.menu = a_menu;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		this.dialog.dismiss();
	}
}
