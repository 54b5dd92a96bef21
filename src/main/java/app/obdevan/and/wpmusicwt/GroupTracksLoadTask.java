package app.obdevan.and.wpmusicwt;

import android.os.AsyncTask;
import android.view.View;

import org.json.JSONArray;

/**
 * Loads one page of the group's tracks.
 */
final class GroupTracksLoadTask extends AsyncTask<Integer, Void, JSONArray> {
	final SCGroupSelected activity;

	GroupTracksLoadTask(final SCGroupSelected activity) {
		this.activity = activity;
	}

	@Override
	protected final JSONArray doInBackground(final Integer... page) {
		try {
			return activity.pager.getGroupTracks(activity.groupId, page[0]);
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
