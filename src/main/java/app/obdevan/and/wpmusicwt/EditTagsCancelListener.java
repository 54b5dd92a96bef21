/*
 * Button handler for the song tag editor that cancels the DialogInterface it receives, so no tag
 * write task is started.
 */
package app.obdevan.and.wpmusicwt;

import android.content.DialogInterface;

/**
 * Closes the song tag editor without saving.
 */
final class EditTagsCancelListener implements DialogInterface.OnClickListener {

	final TrackMenuClickListener menuListener;

	EditTagsCancelListener(TrackMenuClickListener menuListener) {
		this.menuListener = menuListener;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
