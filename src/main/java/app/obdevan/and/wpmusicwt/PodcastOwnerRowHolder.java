/*
 * Caches the four views of one result row, along with its adapter, so recycled rows skip view
 * lookups.
 */
package app.obdevan.and.wpmusicwt;

import android.widget.ImageView;
import android.widget.TextView;

final class PodcastOwnerRowHolder {
	
	PodcastOwnerRowHolder(PodcastOwnerResultsAdapter adapter) {
		this.adapter = adapter;
	}
	
	TextView songView;
	TextView artistView;
	TextView genreView;
	ImageView artworkView;
	final PodcastOwnerResultsAdapter adapter;
}
