/*
 * Opens a screen for a tapped cell of the similar-artists grid. A cell holding a listed name
 * starts RemoteArtistSelected for that artist, and any later cell starts ArtistSimilarGallery.
 * Both pass a name under the bundle key "artist". Names and artistName are read from the loader
 * task's activity.
 */
package app.obdevan.and.wpmusicwt;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

final class SimilarArtistClickListener implements AdapterView.OnItemClickListener {
	final SimilarArtistsLoaderTask owner;
	SimilarArtistClickListener(final SimilarArtistsLoaderTask ownerRef) {
		this.owner = ownerRef;
	}
	@Override
	public final void onItemClick(final AdapterView<?> list, final View view,
			final int pos, final long id) {
		// Positions below names.length open that artist; any later position opens the
		// gallery. E.g. with 6 names, positions 0 to 5 are artists and 6 is the gallery.
		if(pos < this.owner.activity.names.length){
			Intent newActivityIntent = new Intent(
					this.owner.activity.getApplicationContext(),
					RemoteArtistSelected.class);
			Bundle ourData = new Bundle();
			ourData.putString("artist", this.owner.activity.names[pos]);
			newActivityIntent.putExtras(ourData);
			this.owner.activity.startActivity(newActivityIntent);
		} else {
			Intent newActivityIntent = new Intent(
					this.owner.activity.getApplicationContext(),
					ArtistSimilarGallery.class);
			Bundle ourData = new Bundle();
			// Here the extra is this screen's own artist rather than a tapped name.
			ourData.putString("artist", this.owner.activity.artistName);
			newActivityIntent.putExtras(ourData);
			this.owner.activity.startActivity(newActivityIntent);
		}
	}
}
