/*
 * Caches the views of one featured-podcast row so the adapter can refill a recycled row without
 * searching its view tree again.
 */
package app.obdevan.and.wpmusicwt;

import android.widget.ImageView;
import android.widget.TextView;

final class FeaturedRowHolder {

	final FeaturedAdapter owner;
	TextView artistView;
	ImageView albumArt;
	TextView songView;
	TextView genreView;

	FeaturedRowHolder(FeaturedAdapter featuredAdapter, byte b) {
		this(featuredAdapter);
	}

	private FeaturedRowHolder(FeaturedAdapter featuredAdapter) {
		super();
		owner = featuredAdapter;
	}
}
