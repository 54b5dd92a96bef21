package app.obdevan.and.wpmusicwt;

import android.content.Intent;
import android.view.View;

/**
 * A tap on a song: plays the whole song list from that song and opens the player.
 */
final class TrackRowClickListener implements View.OnClickListener {

	final TrackListAdapter adapter;
	private final PlaybackService service;

	TrackRowClickListener(TrackListAdapter adapter, PlaybackService service) {
		this.adapter = adapter;
		this.service = service;
	}

	@Override
	public final void onClick(View v) {
		// The view's tag is its row position. On any failure the player stays shut.
		try {
			PlaylistUtils.playFrom(service, adapter.cursor, (Integer) v.getTag());
			adapter.activity.startActivity(new Intent(adapter.activity.getApplicationContext(), PlayerActivity.class));
		} catch (Exception e) {
		}
	}
}
