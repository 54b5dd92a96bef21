/*
 * Closes the album editor dialog without saving; the parent reference is kept but not used.
 */
package app.obdevan.and.wpmusicwt;

import android.content.DialogInterface;

final class EditCancelListener implements DialogInterface.OnClickListener {

	final AlbumActionListener parent;
	
	EditCancelListener(AlbumActionListener albumActionListener) {
		parent = albumActionListener;
	}

	@Override
	public final void onClick(final DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
