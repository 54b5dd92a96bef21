/*
 * Fetches similar artists for ArtistSimilarGallery in the background and rebuilds the gallery's
 * grid. A placeholder adapter is set before the fetch. Afterwards the gallery is told that loading
 * finished. A non-empty result then gets a fresh names array, a real adapter and a click listener,
 * while a null or empty result gets the message adapter.
 */
package app.obdevan.and.wpmusicwt;

import android.os.AsyncTask;

import org.json.JSONArray;

final class SimilarArtistsTask extends AsyncTask<Void, Void, JSONArray> {

	final ArtistSimilarGallery gallery;

	SimilarArtistsTask(ArtistSimilarGallery gallery) {
		super();
		this.gallery = gallery;
	}

	@Override
	protected final JSONArray doInBackground(Void... params) {
		JSONArray info;
		try {
			info = MusicLibraryUtils.fetchSimilarArtists(
					this.gallery.artistName);
		} catch (Exception ex) {
			info = null;
		} catch (ExceptionInInitializerError e) {
			info = null;
		}
		return info;
	}

	@Override
	protected final void onPreExecute() {
		/* Put a placeholder adapter while loading */
		gallery.adapter = new GallerySimilarArtistsAdapter(this.gallery, null);
		gallery.similarGrid.setAdapter(gallery.adapter);
	}

	@Override
	protected final void onPostExecute(JSONArray result) {

		try {

			this.gallery.onSimilarArtistsLoaded();

			if (result != null) {
				if (result.length() > 0) {

					// Sized to the result before the adapter is set, since the adapter writes
					// names by position.
					gallery.names = new String[result.length()];
					gallery.similarGrid
							.setAdapter(new GallerySimilarArtistsAdapter(
									this.gallery, result));
					gallery.similarGrid
							.setOnItemClickListener(new ArtistSimilarGalleryClickListener(
									this));
				} else {
					gallery.similarGrid
							.setAdapter(new GallerySimilarArtistsAdapter(
									this.gallery, null));
				}
			} else {
				gallery.similarGrid.setAdapter(new GallerySimilarArtistsAdapter(
						this.gallery, null));

			}

		} catch (Exception ex) {
		}

	}

}
