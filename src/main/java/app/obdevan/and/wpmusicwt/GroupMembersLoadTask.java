package app.obdevan.and.wpmusicwt;

import android.os.AsyncTask;
import android.view.View;

import org.json.JSONArray;

/**
 * Loads one page of the group's members.
 */
final class GroupMembersLoadTask extends AsyncTask<Integer, Void, JSONArray> {
	final SCGroupSelected activity;

	GroupMembersLoadTask(final SCGroupSelected activity) {
		this.activity = activity;
	}

	@Override
	protected final JSONArray doInBackground(final Integer... page) {
		try {
			return activity.pager.getGroupMembers(activity.groupId, page[0]);
		} catch (Exception e) {
			// A failed request gives null, which the adapter shows as a message row while it has
			// no rows yet.
			return null;
		}
	}

	@Override
	protected final void onPostExecute(final JSONArray page) {
		if (activity.groupsAdapter != null)
			activity.groupsAdapter.append(page);
		// SoundCloud gives no page count: a full page means there may be another one.
		activity.groupPageStep = page != null && page.length() == Pager.GROUP_PAGE_SIZE
				? activity.groupOffset + 1 : activity.groupOffset;
		activity.loadingGroups = true;
		if (activity.loadingTracks)
			activity.loadingBar.setVisibility(View.GONE);
	}
}
