/*
 * Deletes one track through FileUtils.deleteTracks and then cancels the confirmation dialog. The
 * track id is the anchor view's id.
 */
package app.obdevan.and.wpmusicwt;

import android.content.DialogInterface;
import android.view.View;

import app.util.FileUtils;

final class DeleteTracksClickListener implements
		DialogInterface.OnClickListener {
	private final View anchorView;
	final TrackMenuListener owner;

	DeleteTracksClickListener(TrackMenuListener owner, View anchorView) {
		this.owner = owner;
		this.anchorView = anchorView;
	}

	@Override
	public final void onClick(DialogInterface dialog, int index) {
		// The int view id is widened to the long track id that deleteTracks takes.
		FileUtils.deleteTracks(
				owner.parent.owner.getApplicationContext(), new long[] {anchorView.getId()});
		dialog.cancel();
	}
}
