/*
 * Closes the WPMessageBox given at construction when one of its buttons is clicked. The
 * DialogInterface and button index passed to onClick are ignored.
 */
package app.obdevan.and.wpmusicwt;

import android.content.DialogInterface;

final class ArtistTrackPropertiesCloseListener implements
		DialogInterface.OnClickListener {

	private final com.taltelio.android.wp7ui.app.WPMessageBox dialog;

	final TrackMenuListener owner;

	ArtistTrackPropertiesCloseListener(TrackMenuListener owner, com.taltelio.android.wp7ui.app.WPMessageBox dialog) {
		this.owner = owner;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(DialogInterface dialogInterface, int i) {
		dialog.dismiss();
	}
}
