package app.obdevan.and.wpmusicwt;

import android.content.Intent;
import android.view.View;

/**
 * The shuffle bar over the song list: plays every song in random order and opens the player.
 */
final class ShuffleClickListener implements View.OnClickListener {

	final TrackListAdapter adapter;
	private final PlaybackService service;

	ShuffleClickListener(TrackListAdapter adapter, PlaybackService service) {
		this.adapter = adapter;
		this.service = service;
	}

	@Override
	public final void onClick(View v) {
		// On any failure the player stays shut.
		try {
			PlaylistUtils.playAll(service, PlaylistUtils.getIds(adapter.cursor));
			adapter.activity.startActivity(new Intent(adapter.activity.getApplicationContext(), PlayerActivity.class));
		} catch (Exception e) {
		}
	}
}
