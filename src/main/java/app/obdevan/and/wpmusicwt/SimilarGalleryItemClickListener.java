/*
 * Reads the clicked cell's artist name from gallery.names by grid position and passes it under the
 * artist key, so each position must have had its name stored when its cell was bound.
 */
package app.obdevan.and.wpmusicwt;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

/*
 * Launches RemoteArtistSelected for the clicked similar artist
 */
final class SimilarGalleryItemClickListener implements AdapterView.OnItemClickListener {

	final ArtistSimilarGallery gallery;

	SimilarGalleryItemClickListener(ArtistSimilarGallery gallery) {
		this.gallery = gallery;
	}

	@Override
	public final void onItemClick(AdapterView parent, View v, int pos, long id) {
		Intent artistSelectedIntent = new Intent(this.gallery
				.getApplicationContext(), RemoteArtistSelected.class);
		Bundle b = new Bundle();
		b.putString("artist", this.gallery.names[pos]);
		artistSelectedIntent.putExtras(b);
		gallery.startActivity(artistSelectedIntent);
	}

}
