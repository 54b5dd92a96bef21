/*
 * Click handler for the recently-added row's icon. It asks the playback service to play recently
 * added songs and opens the player only if that call returns true; any exception is printed and
 * the click does nothing.
 */
package app.obdevan.and.wpmusicwt;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

final class PlayNowClickListener implements OnClickListener {

	final LibraryPlaylistsAdapter adapter;
	private final PlaybackService service;

	PlayNowClickListener(final LibraryPlaylistsAdapter adapter, final PlaybackService service){
		this.adapter = adapter;
		this.service = service;
	}

	public final void onClick(View view) {
		try {

			if (service.playRecentlyAdded()) {
				adapter.context.startActivity(new Intent(adapter.context,
						PlayerActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
