package app.obdevan.and.wpmusicwt;

import android.view.View;
import android.widget.AbsListView;

/**
 * Pages in FMA artists as the grid nears its end.
 */
final class ArtistScrollListener implements AbsListView.OnScrollListener {
	final FMA_ArtistList activity;

	ArtistScrollListener(final FMA_ArtistList activity) {
		this.activity = activity;
	}

	@Override
	public final void onScroll(final AbsListView view, final int firstVisibleItem,
			final int visibleItemCount, final int totalItemCount) {
		// hasMore is set while a page is on its way; the list growing past scrollPosition means it
		// arrived.
		if (activity.hasMore && totalItemCount > activity.scrollPosition) {
			activity.hasMore = false;
			activity.scrollPosition = totalItemCount;
		}
		// Within preloadCount rows of the end, the next page is requested while pages remain.
		if (!activity.hasMore
				&& totalItemCount - visibleItemCount <= firstVisibleItem + activity.preloadCount
				&& activity.pageNumber < activity.lastPage) {
			activity.loading = false;
			activity.loadingFrame.setVisibility(View.VISIBLE);
			new ArtistListLoader(activity).execute(++activity.pageNumber);
			activity.hasMore = true;
		}
	}

	@Override
	public final void onScrollStateChanged(final AbsListView view, final int scrollState) {
	}
}
