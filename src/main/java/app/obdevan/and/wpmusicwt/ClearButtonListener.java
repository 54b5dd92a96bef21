package app.obdevan.and.wpmusicwt;

import android.view.View;

/**
 * Drops the finished and failed downloads from the list.
 */
final class ClearButtonListener implements View.OnClickListener {
	final MyDownloadsXtra activity;

	ClearButtonListener(MyDownloadsXtra activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		MyDownloadsXtra.clearFinishedDownloads(activity);
	}
}
