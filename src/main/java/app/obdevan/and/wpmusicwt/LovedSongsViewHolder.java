/*
 * Caches a loved-song row's title and artist views so LovedSongsAdapter can refill recycled rows
 * without looking them up again.
 */
package app.obdevan.and.wpmusicwt;

import android.widget.TextView;

final class LovedSongsViewHolder {

	// Members
	TextView titleView, artistView;
	final LovedSongsAdapter adapter;

	// Constructor
	LovedSongsViewHolder(LovedSongsAdapter adapter) {
		this.adapter = adapter;
	}
}
