/*
 * Close button listener that finishes the downloads screen it was built with.
 */
package app.obdevan.and.wpmusicwt;

import android.view.View;

final class CloseButtonListener implements View.OnClickListener {
	final MyDownloadsXtra activity;

	CloseButtonListener(MyDownloadsXtra activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		// Only the screen closes; the download entries are left untouched.
		activity.finish();
	}
}
