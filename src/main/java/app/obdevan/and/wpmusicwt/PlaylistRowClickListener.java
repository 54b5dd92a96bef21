/*
 * Plays the whole playlist starting from the tapped row and opens the player screen. The row
 * position comes from the title view's id, which the adapter sets in getView.
 */
package app.obdevan.and.wpmusicwt;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import java.io.IOException;

final class PlaylistRowClickListener implements View.OnClickListener {
	final PlaylistMembersAdapter adapter;
	private final Activity activity;
	private final PlaybackService service;
	private final int playlistId;

	PlaylistRowClickListener(final PlaylistMembersAdapter outerclass,
			final Activity activity, final PlaybackService service,
			final int id) {
		this.adapter = outerclass;
		this.activity = activity;
		this.service = service;
		this.playlistId = id;
	}

	@Override
	public final void onClick(final View v) {
		// The empty-playlist message row has no listener, and this check also skips playback while
		// the adapter is in its empty state.
		if (!this.adapter.isEmpty) {
			final Intent intent = new Intent(
					this.activity.getApplicationContext(),
					PlayerActivity.class);

			try {
				// Playback errors are only printed; the player screen opens anyway.
				this.service.playPlaylist(this.playlistId, v.getId());
			} catch (final IllegalArgumentException e) {
				e.printStackTrace();
			} catch (final IllegalStateException e) {
				e.printStackTrace();
			} catch (final SecurityException e) {
				e.printStackTrace();
			} catch (final IOException e) {
				e.printStackTrace();
			}

			this.activity.startActivity(intent);
		}
	}

}
