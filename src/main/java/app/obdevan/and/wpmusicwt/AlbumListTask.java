package app.obdevan.and.wpmusicwt;

import android.os.AsyncTask;
import android.view.View;

import org.json.JSONArray;

/**
 * Loads one page of the genre's FMA albums and appends it to the album list.
 */
final class AlbumListTask extends AsyncTask<Integer, Void, FmaResponse> {
	final FMA_GenreSelected activity;

	AlbumListTask(final FMA_GenreSelected activity) {
		this.activity = activity;
	}

	@Override
	protected final FmaResponse doInBackground(final Integer... page) {
		try {
			return activity.urlBuilder.getGenreAlbums(activity.genreHandle, page[0]);
		} catch (Exception e) {
			// A failed request gives null, which the adapter shows as a message row while it has
			// no rows yet.
			return null;
		}
	}

	@Override
	protected final void onPostExecute(final FmaResponse response) {
		JSONArray albums = null;
		try {
			activity.albumPageIndex = response.getTotalPages();
			albums = response.getDataset();
		} catch (Exception e) {
		}
		if (activity.albumAdapter != null)
			activity.albumAdapter.append(albums);
		activity.isAlbumsLoading = true;
		if (activity.isTracksLoading)
			activity.loadingBar.setVisibility(View.GONE);
	}
}
