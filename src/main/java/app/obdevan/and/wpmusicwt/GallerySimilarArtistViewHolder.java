/*
 * Caches a similar-artist cell's name and image views, kept in the cell's tag for reuse.
 */
package app.obdevan.and.wpmusicwt;

import android.widget.ImageView;
import android.widget.TextView;

final class GallerySimilarArtistViewHolder {

	final GallerySimilarArtistsAdapter adapter;
	TextView title;
	ImageView image;

	GallerySimilarArtistViewHolder(GallerySimilarArtistsAdapter adapter) {
		this.adapter = adapter;
	}

}
