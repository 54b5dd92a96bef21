package app.obdevan.and.wpmusicwt;

import android.os.AsyncTask;
import android.view.View;

import org.json.JSONArray;

/**
 * Loads one page of FMA genres into the grid.
 */
final class GenreGalleryTask extends AsyncTask<Integer, Void, FmaResponse> {
	final FMA_GenreList activity;

	GenreGalleryTask(final FMA_GenreList activity, final byte unused) {
		this.activity = activity;
	}

	@Override
	protected final FmaResponse doInBackground(final Integer... page) {
		try {
			return activity.fmaClient.getGenres(page[0]);
		} catch (Exception e) {
			// A failed request gives null, which the adapter shows as a message row while it has
			// no rows yet.
			return null;
		}
	}

	@Override
	protected final void onPostExecute(final FmaResponse response) {
		JSONArray genres = null;
		try {
			activity.pageStep = response.getTotalPages();
			genres = response.getDataset();
		} catch (Exception e) {
		}
		if (activity.curatorAdapter != null)
			activity.curatorAdapter.addPage(genres);
		activity.loaded = true;
		activity.loadingBar.setVisibility(View.GONE);
	}
}
