/*
 * Closes the delete-album confirm dialog without deleting anything; the parent reference is kept
 * but not used.
 */
package app.obdevan.and.wpmusicwt;

import android.content.DialogInterface;

final class DeleteCancelListener implements DialogInterface.OnClickListener {

	final AlbumActionListener parent;
	
	DeleteCancelListener(AlbumActionListener albumActionListener) {
		parent = albumActionListener;
	}

	@Override
	public final void onClick(final DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
