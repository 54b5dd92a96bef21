package app.obdevan.and.wpmusicwt;

import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Caches one song row's views: title, artist, the letter header bar and the shuffle bar of row 0.
 */
final class TrackRowHolder {

	final TrackListAdapter adapter;
	TextView title;
	TextView artist;
	LinearLayout headerBar;
	LinearLayout shuffleBar;
	TextView headerText;

	TrackRowHolder(TrackListAdapter adapter) {
		this.adapter = adapter;
	}
}
