/*
 * Click handler that opens the artist image gallery for the current artist and waits for a result
 * from it.
 */
package app.obdevan.and.wpmusicwt;

import android.content.Intent;
import android.view.View;

final class ArtistGalleryClickListener implements View.OnClickListener {
	final PlayerActivity activity;
	ArtistGalleryClickListener(final PlayerActivity activity) {this.activity = activity;}
	
	public final void onClick(final View v) {
		final Intent intent = new Intent(this.activity.getApplicationContext(), ArtistImageGallery.class);
    	intent.putExtra("artist", this.activity.currentArtist);
    	// The result comes back to the activity tagged with cursorColumnIndex as its request code.
    	this.activity.startActivityForResult(intent, this.activity.cursorColumnIndex);
	}

}
