/*
 * Caches the four text views of a station row so recycled rows skip lookups.
 */
package app.obdevan.and.wpmusicwt;

import android.widget.TextView;

final class StationViewHolder {
	TextView title; 
	TextView nowPlaying; 
    TextView bitrate; 
    TextView listeners; 
    final StationAdapter adapter;
    StationViewHolder(StationAdapter adapter) {
    	this.adapter = adapter;
    }
}
