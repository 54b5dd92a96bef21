package app.obdevan.and.wpmusicwt;

import android.content.DialogInterface;

/**
 * Dismisses the dialog given at construction, not the DialogInterface passed to onClick.
 */
final class DismissClickListener2 implements
		DialogInterface.OnClickListener {

	private final com.taltelio.android.wp7ui.a.a dialog;

	final TrackMenuListener owner;

	DismissClickListener2(TrackMenuListener owner, com.taltelio.android.wp7ui.a.a dialog) {
		this.owner = owner;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(DialogInterface dialogInterface, int i) {
		dialog.dismiss();
	}
}
