/*
 * Holds one featured tile's title, subtitle and image views for reuse.
 */
package app.obdevan.and.wpmusicwt;

import android.widget.ImageView;
import android.widget.TextView;

final class FeaturedTileHolder {
	TextView title;
	TextView subtitle;
	ImageView image;
}
