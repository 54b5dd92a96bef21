package app.obdevan.and.wpmusicwt;

import android.os.AsyncTask;
import android.view.View;

import org.json.JSONArray;

/**
 * Loads one page of FMA artists into the grid.
 */
final class ArtistListLoader extends AsyncTask<Integer, Void, FmaResponse> {
	final FMA_ArtistList activity;

	ArtistListLoader(final FMA_ArtistList activity) {
		this.activity = activity;
	}

	@Override
	protected final FmaResponse doInBackground(final Integer... page) {
		try {
			return activity.itemBuffer.getArtists(page[0]);
		} catch (Exception e) {
			// A failed request gives null, which the adapter shows as a message row while it has
			// no rows yet.
			return null;
		}
	}

	@Override
	protected final void onPostExecute(final FmaResponse response) {
		JSONArray artists = null;
		try {
			activity.lastPage = response.getTotalPages();
			artists = response.getDataset();
		} catch (Exception e) {
		}
		if (activity.gridAdapter != null)
			activity.gridAdapter.addPage(artists);
		activity.loading = true;
		activity.loadingFrame.setVisibility(View.GONE);
	}
}
