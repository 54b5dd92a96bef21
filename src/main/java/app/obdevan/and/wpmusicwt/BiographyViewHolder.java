/*
 * Caches the biography row's text view, kept in the row's tag.
 */
package app.obdevan.and.wpmusicwt;

import android.widget.TextView;

final class BiographyViewHolder {

    final BiographyAdapter adapter;
    TextView text;

    BiographyViewHolder(BiographyAdapter adapter) {
        this.adapter = adapter;
    }

}
