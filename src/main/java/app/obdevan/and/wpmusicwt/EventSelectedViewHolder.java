/*
 * Holds the text and background views of the one event row, so EventSelectedAdapter can rebind a
 * recycled row without looking them up again.
 */
package app.obdevan.and.wpmusicwt;

import android.view.View;
import android.widget.TextView;

final class EventSelectedViewHolder {
  final EventSelectedAdapter adapter;
  TextView title, featured, artists, tags, tagValues, whereLabel, venue;
  TextView sideText;
  View rowBackground, container;

  EventSelectedViewHolder(EventSelectedAdapter adapter) {
    this.adapter = adapter;
  }
}
