package app.obdevan.and.wpmusicwt;

import android.view.View;
import android.widget.AbsListView;

/**
 * Pages in the curator's albums as the list nears its end.
 */
final class CuratorAlbumScrollListener implements AbsListView.OnScrollListener {
	final FMA_CuratorSelected activity;

	CuratorAlbumScrollListener(final FMA_CuratorSelected activity) {
		this.activity = activity;
	}

	@Override
	public final void onScroll(final AbsListView view, final int firstVisibleItem,
			final int visibleItemCount, final int totalItemCount) {
		// hasMoreAlbums is set while a page is on its way; the list growing past albumOffset means it
		// arrived.
		if (activity.hasMoreAlbums && totalItemCount > activity.albumOffset) {
			activity.hasMoreAlbums = false;
			activity.albumOffset = totalItemCount;
		}
		// Within visibleThreshold rows of the end, the next page is requested while pages remain.
		if (!activity.hasMoreAlbums
				&& totalItemCount - visibleItemCount <= firstVisibleItem + activity.visibleThreshold
				&& activity.albumPage < activity.albumStep) {
			activity.loadingAlbums = false;
			activity.loadingBar.setVisibility(View.VISIBLE);
			new CuratorAlbumPageTask(activity, (byte) 0).execute(++activity.albumPage);
			activity.hasMoreAlbums = true;
		}
	}

	@Override
	public final void onScrollStateChanged(final AbsListView view, final int scrollState) {
	}
}
