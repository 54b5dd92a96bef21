package app.obdevan.and.wpmusicwt;

import android.view.View;
import android.widget.AbsListView;

/**
 * Pages in FMA curators as the grid nears its end.
 */
final class CuratorScrollListener implements AbsListView.OnScrollListener {
	final FMA_CuratorList activity;

	CuratorScrollListener(final FMA_CuratorList activity) {
		this.activity = activity;
	}

	@Override
	public final void onScroll(final AbsListView view, final int firstVisibleItem,
			final int visibleItemCount, final int totalItemCount) {
		// hasMore is set while a page is on its way; the list growing past offset means it
		// arrived.
		if (activity.hasMore && totalItemCount > activity.offset) {
			activity.hasMore = false;
			activity.offset = totalItemCount;
		}
		// Within visibleThreshold rows of the end, the next page is requested while pages remain.
		if (!activity.hasMore
				&& totalItemCount - visibleItemCount <= firstVisibleItem + activity.visibleThreshold
				&& activity.page < activity.pageStep) {
			activity.loaded = false;
			activity.loadingBar.setVisibility(View.VISIBLE);
			new CuratorGalleryTask(activity, (byte) 0).execute(++activity.page);
			activity.hasMore = true;
		}
	}

	@Override
	public final void onScrollStateChanged(final AbsListView view, final int scrollState) {
	}
}
