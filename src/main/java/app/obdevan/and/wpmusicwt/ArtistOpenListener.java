/*
 * Click handler that opens the artist screen for the artist the playback service reports, then
 * closes the player.
 */
package app.obdevan.and.wpmusicwt;

import android.content.Intent;
import android.view.View;

final class ArtistOpenListener implements View.OnClickListener {
    final PlayerActivity activity;
    ArtistOpenListener(final PlayerActivity activity) {this.activity = activity;}
	
	public final void onClick(final View v) {
		// With an empty artist name the click has no effect and the player stays open.
		if (!this.activity.playbackService.getArtistName().toString().equals("")) {
			final Intent intent = new Intent(this.activity, ArtistSelected.class);
			intent.putExtra("artist", (CharSequence) this.activity.playbackService.getArtistName());
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			this.activity.startActivity(intent);
			this.activity.finish();
		}
	}

}
