/*
 * Cancel button of the subscription options dialog. It dismisses the dialog through the stored
 * message box without saving, so PODCASTSUBSETTINGS is left as it was.
 */
package app.obdevan.and.wpmusicwt;

import android.content.DialogInterface;

final class SubscriptionOptionsCancelListener implements
		DialogInterface.OnClickListener {
	final SubscriptionOptionsClickListener outer;
	final private com.taltelio.android.wp7ui.app.WPMessageBox adb;

	SubscriptionOptionsCancelListener(final SubscriptionOptionsClickListener subscriptionOptionsClickListener,
			final com.taltelio.android.wp7ui.app.WPMessageBox adb) {
		outer = subscriptionOptionsClickListener;
		this.adb = adb;
	}

	@Override
	public void onClick(final DialogInterface dialog, final int whichButton) {
		adb.dismiss();

	}
}
