/*
 * Caches a location row's title and subtitle views so LocationAdapter can refill recycled rows
 * without looking them up again.
 */
package app.obdevan.and.wpmusicwt;

import android.widget.TextView;

final class LocationViewHolder {

	// Members
	TextView titleView, subtitleView;
	final LocationAdapter adapter;

	// Constructor
	LocationViewHolder(LocationAdapter adapter) {
		this.adapter = adapter;
	}
}
