package app.obdevan.and.wpmusicwt;

import android.widget.TextView;

/** 
 * The Class BrowseViewHolder.
 * a holder for the views
 */
final class BrowseViewHolder {
	
	/**
	 * Cached title view of one genre row, kept in the row's tag.
	 */
	TextView title; 
    final BrowseAdapter adapter;
    
    /**
     * Instantiates a new browse view holder.
     *
     * @param adapter the adapter
     */
    BrowseViewHolder(BrowseAdapter adapter) {
    	this.adapter = adapter;
    }
}
