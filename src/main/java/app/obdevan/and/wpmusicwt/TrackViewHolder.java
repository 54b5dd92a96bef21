/*
 * Caches a track row's title, album, shuffle bar and in-library label views for TracksAdapter to
 * reuse.
 */
package app.obdevan.and.wpmusicwt;

import android.widget.LinearLayout;
import android.widget.TextView;

final class TrackViewHolder {

    final TracksAdapter adapter;
    TextView titleText;
    TextView albumText;

    LinearLayout shuffleBar;
    TextView libraryText;

    TrackViewHolder(TracksAdapter adapter) {
        this.adapter = adapter;
    }
}
