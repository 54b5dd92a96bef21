/*
 * Caches the title and subtitle views of a recently added song row.
 */
package app.obdevan.and.wpmusicwt;

import android.widget.TextView;

final class MediaViewHolder {
	
	TextView title;
	TextView subtitle;
	final SongAdapter adapter;
	MediaViewHolder(SongAdapter adapter) {
		this.adapter = adapter;
	}
}
