/*
 * Cancel button of the remove-subscription dialog. It only cancels the dialog and leaves the
 * subscription untouched.
 */
package app.obdevan.and.wpmusicwt;

import android.content.DialogInterface;

final class RemoveSubscriptionCancelListener implements
		DialogInterface.OnClickListener {
	final RemoveSubscriptionClickListener outer;

	RemoveSubscriptionCancelListener(final RemoveSubscriptionClickListener outer) {
		this.outer = outer;
	}

	@Override
	public void onClick(final DialogInterface dialog, final int whichButton) {
		dialog.cancel();

	}
}
