/*
 * Click handler that reopens the album screen for the track now playing, passing the service's
 * album key and the activity's current title and artist as extras, then closes the player
 * activity.
 */
package app.obdevan.and.wpmusicwt;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

final class AlbumOpenListener implements View.OnClickListener {
    final PlayerActivity activity;
    AlbumOpenListener(final PlayerActivity activity) {this.activity = activity;}
	
	public final void onClick(final View v) {
		final Bundle bundle = new Bundle();
		final Intent intent = new Intent(this.activity, AlbumSelected.class);
		bundle.putString("albumkey", this.activity.playbackService.getAlbumKey());
		bundle.putString("album", this.activity.currentTitle);
		bundle.putString("artist", this.activity.currentArtist);
		intent.putExtras(bundle);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		this.activity.startActivity(intent);
		// CLEAR_TOP clears any activities above an existing album screen in the task, and
		// finishing here removes the player itself as well.
		this.activity.finish();
	}
}
