/*
 * Holds one lyrics row's artist and track TextViews so LyricsListAdapter can reuse them.
 */
package app.obdevan.and.wpmusicwt;

import android.widget.TextView;

final class LyricsViewHolder {
	LyricsViewHolder(LyricsListAdapter adapter){
		this.adapter = adapter;
    }
	
	final LyricsListAdapter adapter;
	
	TextView artist;
	TextView track;
}
