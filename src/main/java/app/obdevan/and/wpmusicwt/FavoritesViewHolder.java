package app.obdevan.and.wpmusicwt;

import android.widget.TextView;

/** 
 * The Class FavoritesViewHolder.
 * a holder for the views
 */
final class FavoritesViewHolder {
	/**
	 * Cached views of one favorites row, kept in the row's tag.
	 */
	TextView title; 
    TextView bitrate; 
    final FavoritesAdapter adapter;
    
    /**
     * Instantiates a new favorites view holder.
     *
     * @param adapter the adapter
     */
    FavoritesViewHolder(FavoritesAdapter adapter) {
    	this.adapter = adapter;
    }
}
