/*
 * Forwards a long press on an album cover to the album-title view in the same row, so both open
 * the same album menu.
 */
package app.obdevan.and.wpmusicwt;

import android.view.View;

final class AlbumCoverLongClickListener implements
		View.OnLongClickListener {
	final AlbumsAdapter adapter;

	AlbumCoverLongClickListener(AlbumsAdapter albumsadapter) {
		adapter = albumsadapter;
	}

	public final boolean onLongClick(View v) {
		((View) v.getParent()).findViewById(R.id.TextView_rowsong).performLongClick();
		return true;
	}
}
