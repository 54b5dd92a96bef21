/*
 * Cancels the dialog it is attached to, so choosing this button deletes nothing.
 */
package app.obdevan.and.wpmusicwt;

import android.content.DialogInterface;

final class DeleteAlbumCancelListener implements DialogInterface.OnClickListener {
	final ArtistAlbumActionListener parent;
	DeleteAlbumCancelListener(final ArtistAlbumActionListener parentRef) {
		this.parent = parentRef;
	}

	@Override
	public final void onClick(final DialogInterface arg0,
			final int arg1) {
		arg0.cancel();
	}
}
