/*
 * Caches a tile's title and header TextViews for MenuGridAdapter, stored as the tile view's tag.
 */
package app.obdevan.and.wpmusicwt;

import android.widget.TextView;

final class MenuViewHolder {
	MenuViewHolder(MenuGridAdapter adapter){
		this.adapter = adapter;
    }
	
	final MenuGridAdapter adapter;
	
	TextView title;
	TextView header;
}
