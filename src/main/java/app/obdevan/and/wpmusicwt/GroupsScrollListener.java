package app.obdevan.and.wpmusicwt;

import android.view.View;
import android.widget.AbsListView;

/**
 * Pages in a SoundCloud group's members as the list nears its end, like PagedScrollListener does
 * for the home screen's groups.
 */
final class GroupsScrollListener implements AbsListView.OnScrollListener {
	final SCGroupSelected activity;

	GroupsScrollListener(final SCGroupSelected activity) {
		this.activity = activity;
	}

	@Override
	public final void onScroll(final AbsListView view, final int firstVisibleItem,
			final int visibleItemCount, final int totalItemCount) {
		// hasMoreGroups marks a page on its way; it clears once the list grows past groupPageStart.
		if (activity.hasMoreGroups && totalItemCount > activity.groupPageStart) {
			activity.hasMoreGroups = false;
			activity.groupPageStart = totalItemCount;
		}
		if (!activity.hasMoreGroups && totalItemCount - visibleItemCount <= firstVisibleItem + activity.groupPageSize
				&& activity.groupOffset < activity.groupPageStep) {
			activity.loadingGroups = false;
			activity.loadingBar.setVisibility(View.VISIBLE);
			new GroupMembersLoadTask(activity).execute(++activity.groupOffset);
			activity.hasMoreGroups = true;
		}
	}

	@Override
	public final void onScrollStateChanged(final AbsListView view, final int scrollState) {
	}
}
