/*
 * Holds one grid tile's title, header and artwork views, stored as the row's tag so that a
 * recycled row skips repeated findViewById lookups.
 */
package app.obdevan.and.wpmusicwt;

import android.widget.ImageView;
import android.widget.TextView;

final class AlbumViewHolder {
	
	TextView titleView;
	TextView headView;
	ImageView artView;
	
	final AlbumGridAdapter owner;
	
	private AlbumViewHolder(final AlbumGridAdapter owner) {
		this.owner = owner;
	}
	
	AlbumViewHolder(final AlbumGridAdapter owner, byte unused) {
		this(owner);
	}
}
