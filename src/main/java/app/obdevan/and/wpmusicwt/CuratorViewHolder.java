/*
 * Caches one grid tile's title and image views so that a recycled tile skips its findViewById
 * lookups.
 */
package app.obdevan.and.wpmusicwt;

import android.widget.ImageView;
import android.widget.TextView;

final class CuratorViewHolder {

    TextView title;
    ImageView image;

    private final CuratorAdapter owner;

    CuratorViewHolder(CuratorAdapter adapter) {
	owner = adapter;
    }

}
