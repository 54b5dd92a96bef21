/*
 * Plays the owner's track list starting at the tapped position, then opens the player screen. The
 * list position indexes the array returned by getTrackIds. If anything throws, the error is logged
 * with that position and the player screen is not opened.
 */
package app.obdevan.and.wpmusicwt;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

final class TrackClickListener implements AdapterView.OnItemClickListener {

	final ArtistSelected owner;
	
	TrackClickListener(ArtistSelected owner) {
		this.owner = owner;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		try {
			PlaylistUtils.play(
					owner.playbackService, 
					owner.songAdapter
							.getTrackIds(),
					position);

			final Intent nowplaying = new Intent(
					owner.getApplicationContext(),
					PlayerActivity.class);
			owner.startActivity(nowplaying);

		} catch (Exception e) {
			Log.e("TrackClickListener", "Could not start playback for track at position " + position, e);
		}

	}

}
