package app.obdevan.and.wpmusicwt;

import android.view.View;
import android.widget.AbsListView;

/**
 * Pages in the genre's albums as the list nears its end.
 */
final class AlbumsScrollListener implements AbsListView.OnScrollListener {
	final FMA_GenreSelected activity;

	AlbumsScrollListener(final FMA_GenreSelected activity) {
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
		// Within prefetchCount rows of the end, the next page is requested while pages remain.
		if (!activity.hasMoreAlbums
				&& totalItemCount - visibleItemCount <= firstVisibleItem + activity.prefetchCount
				&& activity.albumPage < activity.albumPageIndex) {
			activity.isAlbumsLoading = false;
			activity.loadingBar.setVisibility(View.VISIBLE);
			new AlbumListTask(activity).execute(++activity.albumPage);
			activity.hasMoreAlbums = true;
		}
	}

	@Override
	public final void onScrollStateChanged(final AbsListView view, final int scrollState) {
	}
}
