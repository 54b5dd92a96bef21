/*
 * Holds the views of one album list row, so that a recycled row does not have to look them up
 * again.
 */
package app.obdevan.and.wpmusicwt;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

final class LibraryAlbumViewHolder {

	final AlbumListAdapter adapter;

	private LibraryAlbumViewHolder(final AlbumListAdapter albumListAdapter) {
		adapter = albumListAdapter;
	}

	ImageView icon;
	LinearLayout container;
	TextView title;
	TextView subtitle;
	TextView detail;

	/**
	 * The byte argument plays no part; this constructor only forwards to the private one.
	 */
	LibraryAlbumViewHolder(final AlbumListAdapter albumListAdapter, byte object) {
		this(albumListAdapter);
	}
}
