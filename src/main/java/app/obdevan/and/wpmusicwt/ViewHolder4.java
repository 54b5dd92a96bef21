package app.obdevan.and.wpmusicwt;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holds a row's child views and is stored as that row's tag.
 */
final class ViewHolder4 {
    final ScrollHelper adapter;
    TextView artistView;
    TextView titleView;
    ImageView artView;

    ViewHolder4(ScrollHelper adapter) {
        this.adapter = adapter;
    }
}
