/*
 * Loads the next page of album tracks when the list nears its end. hasMore acts as a gate: after a
 * page is requested it stays true until the list grows past scrollPosition. Only then may a new
 * request start.
 */
package app.obdevan.and.wpmusicwt;

import android.view.View;
import android.widget.AbsListView;

final class FmaAlbumScrollListener implements AbsListView.OnScrollListener {

  final FMA_AlbumSelected activity;

  FmaAlbumScrollListener(FMA_AlbumSelected activity) {
    this.activity = activity;
  }

  @Override
  public void onScrollStateChanged(AbsListView view, int scrollState) {

  }

  @Override
  public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    if (activity.hasMore) {
      if (totalItemCount > activity.scrollPosition) {
        activity.hasMore = false;
        activity.scrollPosition = totalItemCount;
      }
    }
    // For example, with preloadCount 5, 30 items, 10 visible and the first visible item at 15: 30
    // − 10 = 20 and 15 + 5 = 20, so 20 <= 20 and the next page is requested, provided
    // trackPageNumber is above pageNumber.
    if (!activity.hasMore && ((totalItemCount - visibleItemCount) <= (firstVisibleItem + activity.preloadCount))) {

      if (activity.trackPageNumber > activity.pageNumber) {
        activity.loadingFrame.setVisibility(View.VISIBLE);
        activity.loading = false;
        // pageNumber is incremented before it is passed to the task, so the task receives the
        // number of the page after the last one loaded.
        new AlbumTrackLoader(activity).execute(++activity.pageNumber);
        activity.hasMore = true;
      }
    }
  }

}
