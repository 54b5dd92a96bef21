/*
 * Caches a row's title and artist views so recycled rows skip the view lookups.
 */
package app.obdevan.and.wpmusicwt;

import android.widget.TextView;

final class PlaylistRowHolder {
	PlaylistRowHolder(PlaylistMembersAdapter adapter) {
		this.adapter = adapter;
	}

	final PlaylistMembersAdapter adapter;

	TextView subtitle;
	TextView title;
}
