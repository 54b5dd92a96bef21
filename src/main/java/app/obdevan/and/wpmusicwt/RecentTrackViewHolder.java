/*
 * Holds one recent-tracks tile's title, header and artwork views, kept as the row's tag so that
 * recycled rows skip view lookups.
 */
package app.obdevan.and.wpmusicwt;

import android.widget.ImageView;
import android.widget.TextView;

final class RecentTrackViewHolder {

	TextView titleView;
	TextView headView;
	ImageView artView;

	final RecentTracksAdapter owner;

	private RecentTrackViewHolder(final RecentTracksAdapter owner) {
		this.owner = owner;
	}

	RecentTrackViewHolder(final RecentTracksAdapter owner, byte unused) {
		this(owner);
	}
}
