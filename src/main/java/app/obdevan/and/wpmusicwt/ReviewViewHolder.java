/*
 * Holds the four views of the review row so rebinding skips repeated view lookups.
 */
package app.obdevan.and.wpmusicwt;

import android.widget.ImageView;
import android.widget.TextView;

final class ReviewViewHolder {
	
	final ReviewAdapter adapter;
	
	TextView reviewView;
	TextView titleView;
	TextView subtitleView;
	ImageView albumArt;
	
	ReviewViewHolder(ReviewAdapter f) {
		adapter = f;
	}

}
