/*
 * Caches the title view of one subgenre row for reuse.
 */
package app.obdevan.and.wpmusicwt;

import android.widget.TextView;

final class SubgenreViewHolder {
	TextView title; 
    final SubgenreAdapter adapter;
    SubgenreViewHolder(SubgenreAdapter adapter) {
    	this.adapter = adapter;
    }
}
