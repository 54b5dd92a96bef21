/*
 * Holds one album row's text and image views, plus a reference to its ArtistAlbumsAdapter.
 */
package app.obdevan.and.wpmusicwt;

import android.widget.ImageView;
import android.widget.TextView;

final class RowViewHolder {
	TextView yearView;
	TextView titleView;
	ImageView thumbnail;
	ImageView albumArt;
	TextView artistView;
	final ArtistAlbumsAdapter outer;
	RowViewHolder(final ArtistAlbumsAdapter outer) {
		this.outer =  outer;
	}
}
