/*
 * Caches one queue row's title, artist and marker views so getView can skip repeated lookups.
 */
package app.obdevan.and.wpmusicwt;

import android.widget.ImageView;
import android.widget.TextView;

final class QueueViewHolder {
    final ScrollHelper adapter;
    TextView artistView;
    TextView titleView;
    ImageView artView;

    QueueViewHolder(ScrollHelper adapter) {
        this.adapter = adapter;
    }
}
