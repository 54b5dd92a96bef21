package app.obdevan.and.wpmusicwt;

import android.content.DialogInterface;

/**
 * Closes a song menu's file properties dialog (the stored one, not the interface passed in).
 */
final class PropertiesCloseListener implements DialogInterface.OnClickListener {

	final DialogInterface.OnClickListener menuListener;
	private final com.taltelio.android.wp7ui.app.WPMessageBox dialog;

	PropertiesCloseListener(DialogInterface.OnClickListener menuListener, com.taltelio.android.wp7ui.app.WPMessageBox dialog) {
		this.menuListener = menuListener;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(DialogInterface di, int which) {
		dialog.dismiss();
	}
}
