package app.obdevan.and.wpmusicwt;

import android.os.AsyncTask;
import android.view.View;

import org.json.JSONArray;

/**
 * Loads one page of the latest SoundCloud tracks into the home track list.
 */
final class TracksLoadTask extends AsyncTask<Integer, Void, JSONArray> {
	final SCloudHome activity;

	TracksLoadTask(final SCloudHome activity) {
		this.activity = activity;
	}

	@Override
	protected final JSONArray doInBackground(final Integer... page) {
		try {
			return activity.pager.getTracks(page[0]);
		} catch (Exception e) {
			// A failed request gives null, which the adapter shows as a message row while it has
			// no rows yet.
			return null;
		}
	}

	@Override
	protected final void onPostExecute(final JSONArray page) {
		if (activity.tracksAdapter != null)
			activity.tracksAdapter.append(page);
		// SoundCloud gives no page count: a full page means there may be another one.
		activity.trackPageStep = page != null && page.length() == Pager.TRACK_PAGE_SIZE
				? activity.trackOffset + 1 : activity.trackOffset;
		activity.loadingTracks = true;
		if (activity.loadingGroups)
			activity.loadingBar.setVisibility(View.GONE);
	}
}
