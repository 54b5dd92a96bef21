package app.obdevan.and.wpmusicwt;

import android.os.AsyncTask;
import android.view.View;

import org.json.JSONArray;

/**
 * Loads one page of FMA curators into the grid.
 */
final class CuratorGalleryTask extends AsyncTask<Integer, Void, FmaResponse> {
	final FMA_CuratorList activity;

	CuratorGalleryTask(final FMA_CuratorList activity, final byte unused) {
		this.activity = activity;
	}

	@Override
	protected final FmaResponse doInBackground(final Integer... page) {
		try {
			return activity.fmaClient.getCurators(page[0]);
		} catch (Exception e) {
			// A failed request gives null, which the adapter shows as a message row while it has
			// no rows yet.
			return null;
		}
	}

	@Override
	protected final void onPostExecute(final FmaResponse response) {
		JSONArray curators = null;
		try {
			activity.pageStep = response.getTotalPages();
			curators = response.getDataset();
		} catch (Exception e) {
		}
		if (activity.curatorAdapter != null)
			activity.curatorAdapter.addPage(curators);
		activity.loaded = true;
		activity.loadingBar.setVisibility(View.GONE);
	}
}
