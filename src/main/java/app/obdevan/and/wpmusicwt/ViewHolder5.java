package app.obdevan.and.wpmusicwt;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Caches a row's icon and title in the row view's tag, so rebinding skips the view lookups.
 */
final class ViewHolder5 {
	ImageView icon;
	TextView title;
	final PlaylistAdapter2 adapter;
	ViewHolder5(final PlaylistAdapter2 adapter){
		this.adapter = adapter;
	}
}
