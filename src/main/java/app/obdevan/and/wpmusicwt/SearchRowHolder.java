/*
 * Caches the views of one subscription row, including the search box that every row carries, so a
 * recycled row is refilled without new view lookups.
 */
package app.obdevan.and.wpmusicwt;

import android.widget.ImageView;
import android.widget.TextView;

final class SearchRowHolder {

	final SearchResultsAdapter owner;
	TextView artistView;
	ImageView albumArt;
	TextView songView;
	TextView searchBox;

	SearchRowHolder(SearchResultsAdapter searchResultsAdapter,
			byte b) {
		this(searchResultsAdapter);
	}

	private SearchRowHolder(SearchResultsAdapter searchResultsAdapter) {
		super();
		owner = searchResultsAdapter;
	}
}
