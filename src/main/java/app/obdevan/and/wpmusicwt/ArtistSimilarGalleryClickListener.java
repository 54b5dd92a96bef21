/*
 * Opens RemoteArtistSelected for a tapped similar artist, passing the name under the "artist"
 * extra.
 */
package app.obdevan.and.wpmusicwt;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

/*
 * Launches RemoteArtistSelected for the clicked similar artist
 */
final class ArtistSimilarGalleryClickListener implements AdapterView.OnItemClickListener {

	final SimilarArtistsTask task;

	ArtistSimilarGalleryClickListener(SimilarArtistsTask taskv) {
		this.task = taskv;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View v, int pos,
			long id) {
		Intent artistSelectedIntent = new Intent(this.task.gallery
				.getApplicationContext(), RemoteArtistSelected.class);
		Bundle b = new Bundle();
		// pos indexes gallery.names directly, so that array must be in the same order as the
		// gallery's items.
		b.putString("artist", this.task.gallery.names[pos]);
		artistSelectedIntent.putExtras(b);
		this.task.gallery.startActivity(artistSelectedIntent);

	}
}
