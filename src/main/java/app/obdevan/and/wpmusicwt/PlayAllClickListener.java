/*
 * Plays every track in the owner's song adapter and then opens the player screen. If playAll
 * throws, the exception is dropped and the player screen does not open.
 */
package app.obdevan.and.wpmusicwt;

import android.content.Intent;
import android.view.View;

final class PlayAllClickListener implements View.OnClickListener {
	
	final ArtistSelected owner;
	
	PlayAllClickListener(ArtistSelected owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {

		try {
			PlaylistUtils.playAll(
					owner.playbackService, 
					owner.songAdapter
							.getTrackIds());
			final Intent nowplaying = new Intent(
					owner.getApplicationContext(),
					PlayerActivity.class);
			owner.startActivity(nowplaying);
		} catch (Exception e) {

		}

	}

}
