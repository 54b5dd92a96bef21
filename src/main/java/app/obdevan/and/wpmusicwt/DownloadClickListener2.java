package app.obdevan.and.wpmusicwt;

import android.content.DialogInterface;

/**
 * Attached to the download option built in TrackLongClickListener2; keeps a reference to that
 * listener.
 */
final class DownloadClickListener2 implements DialogInterface.OnClickListener {
	final TrackLongClickListener2 listItem;
	DownloadClickListener2(TrackLongClickListener2 trackLongClickListener2) {
		listItem = trackLongClickListener2;
	}

	public final void onClick(DialogInterface dialog, int which) {
	}
}
