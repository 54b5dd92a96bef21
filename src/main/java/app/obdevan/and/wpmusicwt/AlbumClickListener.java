/*
 * Opens the album screen for a tapped album row. The tapped TextView's text becomes the album name
 * and its tag becomes the album key. The owning screen's artistName is passed as the artist.
 */
package app.obdevan.and.wpmusicwt;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

final class AlbumClickListener implements View.OnClickListener {
	
	final ArtistSelected owner;
	
	AlbumClickListener(ArtistSelected owner) {
		this.owner = owner;
	}
	
	@Override
	public final void onClick(View v) {
		Intent startalbum = new Intent(
				owner.getApplicationContext(),
				AlbumSelected.class);
		Bundle extras = new Bundle();
		// The tapped view must be a TextView, or the cast fails before any extra is added.
		extras.putString("album",
				String.valueOf(((TextView) v).getText()));
		extras.putString(
				"artist",
				owner.artistName);
		extras.putString("albumkey",
				String.valueOf(((TextView) v).getTag()));
		startalbum.putExtras(extras);
		owner.startActivity(startalbum);

	}

}
