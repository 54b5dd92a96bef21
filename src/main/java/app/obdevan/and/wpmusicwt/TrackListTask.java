package app.obdevan.and.wpmusicwt;

import android.os.AsyncTask;
import android.view.View;

import org.json.JSONArray;

/**
 * Loads one page of the genre's FMA tracks and appends it to the track list.
 */
final class TrackListTask extends AsyncTask<Integer, Void, FmaResponse> {
	final FMA_GenreSelected activity;

	TrackListTask(final FMA_GenreSelected activity) {
		this.activity = activity;
	}

	@Override
	protected final FmaResponse doInBackground(final Integer... page) {
		try {
			return activity.urlBuilder.getGenreTracks(activity.genreHandle, page[0]);
		} catch (Exception e) {
			// A failed request gives null, which the adapter shows as a message row while it has
			// no rows yet.
			return null;
		}
	}

	@Override
	protected final void onPostExecute(final FmaResponse response) {
		JSONArray tracks = null;
		try {
			activity.trackPage = response.getTotalPages();
			tracks = response.getDataset();
		} catch (Exception e) {
		}
		if (activity.trackAdapter != null)
			activity.trackAdapter.append(tracks);
		activity.isTracksLoading = true;
		if (activity.isAlbumsLoading)
			activity.loadingBar.setVisibility(View.GONE);
	}
}
