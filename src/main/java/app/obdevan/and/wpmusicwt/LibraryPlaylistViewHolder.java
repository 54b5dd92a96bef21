/*
 * Caches one playlist row's icon and title views, stored as that row's tag for reuse.
 */
package app.obdevan.and.wpmusicwt;

import android.widget.ImageView;
import android.widget.TextView;

final class LibraryPlaylistViewHolder {
	ImageView icon;
	TextView title;
	final LibraryPlaylistsAdapter adapter;
	LibraryPlaylistViewHolder(final LibraryPlaylistsAdapter adapter){
		this.adapter = adapter;
	}
}
