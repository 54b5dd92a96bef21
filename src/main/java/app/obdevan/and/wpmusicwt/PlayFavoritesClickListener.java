/*
 * Button handler that hands playback to PlaybackService and then either brings up PlayerActivity
 * or shows a short toast, depending on whether the service managed to start anything.
 */
package app.obdevan.and.wpmusicwt;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Toast;

import com.taltelio.android.wp7ui.widget.WPToast;

/**
 * Plays favorite songs from index 0. When nothing starts, the empty-playlist toast is shown
 * instead.
 */
final class PlayFavoritesClickListener implements OnClickListener {
	final LibraryPlaylistsAdapter adapter;
	private final PlaybackService service;

	PlayFavoritesClickListener(final LibraryPlaylistsAdapter adapter, final PlaybackService service) {
		this.adapter = adapter;
		this.service = service;
	}

	public final void onClick(View view) {
		try {

			// playFavorites(0) replaces the queue with the tracks rated 5 and plays from position
			// 0. It returns false when no track is rated 5 or the chosen track cannot be opened.
			if (service.playFavorites(0)) {
				Intent player = new Intent(adapter.context,
						PlayerActivity.class);
				// NEW_TASK lets startActivity run from a context that need not be an activity.
				player.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				adapter.context.startActivity(player);
			} else {

				WPToast.makeText(adapter.context,
						adapter.context.getString(R.string.empty_playlist),
						Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
		}

	}

}
