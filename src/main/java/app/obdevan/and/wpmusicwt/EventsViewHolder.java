/*
 * Caches one events row's title, location, artists and image views so that EventsAdapter can
 * rebind recycled rows.
 */
package app.obdevan.and.wpmusicwt;

import android.view.View;
import android.widget.TextView;

final class EventsViewHolder {
  final EventsAdapter adapter;
  TextView title, location, artists;
  View rowBackground;
  View container;

  EventsViewHolder(EventsAdapter adapter) {
    this.adapter = adapter;
  }
}
