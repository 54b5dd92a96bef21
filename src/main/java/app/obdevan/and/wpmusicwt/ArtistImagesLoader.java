package app.obdevan.and.wpmusicwt;

import android.os.AsyncTask;
import android.view.View;

import java.util.Collection;

import de.umass.lastfm.Artist;
import de.umass.lastfm.Caller;
import de.umass.lastfm.Image;

/**
 * Fetches the artist's images from Last.fm (artist.getImages), then shows them in the gallery and
 * hides the loading bar. A failed lookup leaves the grid empty.
 */
final class ArtistImagesLoader extends AsyncTask<Void, Void, Collection<Image>> {
	final ArtistImageGallery gallery;

	ArtistImagesLoader(ArtistImageGallery gallery, byte unused) {
		this.gallery = gallery;
	}

	@Override
	protected final Collection<Image> doInBackground(Void... params) {
		try {
			Caller.getInstance().setCache(null);
			return Artist.getImages(gallery.artistName, ScrobblingService.apiKey).getPageResults();
		} catch (Exception e) {
			return null;
		}
	}

	@Override
	protected final void onPostExecute(Collection<Image> result) {
		gallery.loadingBar.setVisibility(View.GONE);
		if (result != null) {
			gallery.images = result;
			ArtistImageGallery.showImages(gallery, result);
		}
	}
}
