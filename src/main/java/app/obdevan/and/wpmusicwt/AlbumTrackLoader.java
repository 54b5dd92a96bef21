package app.obdevan.and.wpmusicwt;

import android.os.AsyncTask;
import android.view.View;

import org.json.JSONArray;

/**
 * Loads one page of the album's FMA tracks (30 a page) and appends it to the track list.
 */
final class AlbumTrackLoader extends AsyncTask<Integer, Void, FmaResponse> {
	final FMA_AlbumSelected activity;

	AlbumTrackLoader(final FMA_AlbumSelected activity) {
		this.activity = activity;
	}

	@Override
	protected final FmaResponse doInBackground(final Integer... page) {
		try {
			return activity.itemBuffer.getAlbumTracks(activity.albumId, page[0]);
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
			activity.trackPageNumber = response.getTotalPages();
			tracks = response.getDataset();
		} catch (Exception e) {
		}
		if (activity.trackAdapter != null)
			activity.trackAdapter.append(tracks);
		activity.loading = true;
		activity.loadingFrame.setVisibility(View.GONE);
	}
}
