/*
 * Opens the album image gallery for the editor's current album and artist, passing both names as
 * extras and starting it for a result under request code 900.
 */
package app.obdevan.and.wpmusicwt;

import android.content.Intent;
import android.view.View;

final class AlbumArtClickListener implements View.OnClickListener {
	final AlbumArtEdiTOR activity;
	
	AlbumArtClickListener(final AlbumArtEdiTOR a){
		activity = a;
	}

	@Override
	public final void onClick(final View v) {
		final Intent albumimg = new Intent(activity.getApplicationContext(), AlbumImageGallery.class);
		albumimg.putExtra("album", activity.albumName);
		albumimg.putExtra("artist", activity.artistName);
		activity.startActivityForResult(albumimg, 900);
	}
}
