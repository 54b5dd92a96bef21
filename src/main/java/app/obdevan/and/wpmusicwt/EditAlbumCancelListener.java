/*
 * Cancels the dialog it belongs to, so no album edits are applied from this button.
 */
package app.obdevan.and.wpmusicwt;

import android.content.DialogInterface;

final class EditAlbumCancelListener implements DialogInterface.OnClickListener {
	final ArtistAlbumActionListener parent;
	EditAlbumCancelListener(final ArtistAlbumActionListener parentRef) {
		this.parent = parentRef;
	}

	@Override
	public final void onClick(final DialogInterface arg0, final int arg1) {
		arg0.cancel();
	}
}
