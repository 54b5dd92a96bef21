/*
 * Caches a similar-artist cell's name and image views so SimilarArtistsAdapter can reuse the cell.
 */
package app.obdevan.and.wpmusicwt;

import android.widget.ImageView;
import android.widget.TextView;

final class SimilarArtistsViewHolder {

    final SimilarArtistsAdapter adapter;
    TextView title;
    ImageView image;

    SimilarArtistsViewHolder(SimilarArtistsAdapter adapter) {
        this.adapter = adapter;
    }

}
