/*
 * Caches the three text views of one episode row, so a recycled row needs no view lookups.
 */
package app.obdevan.and.wpmusicwt;

import android.widget.TextView;

final class EpisodeRowHolder {
	TextView titleView;
	TextView summaryView;
	TextView fancyTextView;
	final EpisodeRowAdapter adapter;
	
	EpisodeRowHolder(EpisodeRowAdapter adapter){
		this.adapter = adapter;
	}
}
