package app.obdevan.and.wpmusicwt;

import android.os.AsyncTask;
import android.view.View;

import org.json.JSONArray;

/**
 * Loads one page of the curator's FMA albums and appends it to the album list.
 */
final class CuratorAlbumPageTask extends AsyncTask<Integer, Void, FmaResponse> {
	final FMA_CuratorSelected activity;

	CuratorAlbumPageTask(final FMA_CuratorSelected activity, final byte unused) {
		this.activity = activity;
	}

	@Override
	protected final FmaResponse doInBackground(final Integer... page) {
		try {
			return activity.fmaClient.getCuratorAlbums(activity.curatorHandle, page[0]);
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
			activity.albumStep = response.getTotalPages();
			albums = response.getDataset();
		} catch (Exception e) {
		}
		if (activity.albumAdapter != null)
			activity.albumAdapter.append(albums);
		activity.loadingAlbums = true;
		if (activity.loadingTracks)
			activity.loadingBar.setVisibility(View.GONE);
	}
}
