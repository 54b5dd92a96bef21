package app.obdevan.and.wpmusicwt;

import android.os.AsyncTask;
import android.view.View;

import org.json.JSONArray;

/**
 * Loads one page of the curator's FMA tracks and appends it to the track list.
 */
final class CuratorTrackPageTask extends AsyncTask<Integer, Void, FmaResponse> {
	final FMA_CuratorSelected activity;

	CuratorTrackPageTask(final FMA_CuratorSelected activity, final byte unused) {
		this.activity = activity;
	}

	@Override
	protected final FmaResponse doInBackground(final Integer... page) {
		try {
			return activity.fmaClient.getCuratorTracks(activity.curatorHandle, page[0]);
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
			activity.trackStep = response.getTotalPages();
			tracks = response.getDataset();
		} catch (Exception e) {
		}
		if (activity.trackAdapter != null)
			activity.trackAdapter.append(tracks);
		activity.loadingTracks = true;
		if (activity.loadingAlbums)
			activity.loadingBar.setVisibility(View.GONE);
	}
}
