package app.obdevan.and.wpmusicwt;

import android.content.DialogInterface;

/**
 * Attached to the download option built in SCloudTrackLongClickListener; keeps a reference to that
 * listener.
 */
final class SCloudTrackDownloadClickListener implements DialogInterface.OnClickListener {
	final SCloudTrackLongClickListener listItem;
	SCloudTrackDownloadClickListener(SCloudTrackLongClickListener longClickListener) {
		listItem = longClickListener;
	}

	public final void onClick(DialogInterface dialog, int which) {
	}
}
