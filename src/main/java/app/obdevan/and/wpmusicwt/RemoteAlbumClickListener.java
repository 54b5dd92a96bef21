/*
 * Opens the remote album screen for a tapped album. It reads the AlbumInfo stored as the view's
 * tag and passes its artwork URL, title and artist as the url, album and artist extras.
 */
package app.obdevan.and.wpmusicwt;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

final class RemoteAlbumClickListener implements View.OnClickListener {
	final ArtistSelected owner;
	
	RemoteAlbumClickListener(ArtistSelected owner) {
		this.owner = owner;
	}
	
	@Override
	public final void onClick(View v) {
		Intent startalbum = new Intent(
				owner.getApplicationContext(),
				RemoteAlbumSelected.class);
		Bundle extras = new Bundle();
		
		
		
		// The tag must be an AlbumInfo; another type fails the cast, and a null tag fails on the
		// first field read.
		AlbumInfo album = (AlbumInfo) v.getTag();
		
		extras.putString("url", album.artworkUrl);
		extras.putString("album", album.title);
		extras.putString("artist", album.artist);
		startalbum.putExtras(extras);
		owner.startActivity(startalbum);

	}

}
