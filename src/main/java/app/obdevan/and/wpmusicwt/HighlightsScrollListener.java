/*
 * Requests further artist pages as the list nears its end. hasMoreAlbums is the in-flight flag: it
 * is set when a page request starts and cleared when totalItemCount grows past the count kept in
 * artistsOffset.
 */
package app.obdevan.and.wpmusicwt;

import android.view.View;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;

 final class HighlightsScrollListener implements OnScrollListener {
	final FMA_Higligths activity;
	HighlightsScrollListener(final FMA_Higligths a){
		activity = a;
	}	
	
    @Override
    public final void onScroll(final AbsListView aview, final int firstVisibleItem,
            final int visibleItemCount, final int totalItemCount) {

        if (activity.hasMoreAlbums) {
            // A longer list means the requested page has arrived.
            if (totalItemCount > activity.artistsOffset) {
            	activity.hasMoreAlbums = false;
            	activity.artistsOffset = totalItemCount;
            }
        }
        // near the end of the list: fetch the next page
        if (!activity.hasMoreAlbums) {
            // Example: 50 rows, 8 visible, first visible 40 and prefetch 2 give 42 <= 42, so a
            // request fires.
            if (totalItemCount - visibleItemCount <= (firstVisibleItem + activity.albumsPrefetch)) {
                // artistsPage counts the pages requested and stops at the total reported by the
                // last response.
                if(activity.artistsPage < activity.albumsPageIndex){
                    activity.loadingBar.addView(new ProgL(activity.getApplicationContext()));
                    activity.loadingBar.setVisibility(View.VISIBLE);
                    activity.artistsLoaded = false;
                    new HighlightsPageTask(activity).execute(++activity.artistsPage);
                    activity.hasMoreAlbums = true;
                }
            }
        }
    }

    @Override
    public final void onScrollStateChanged(final AbsListView view,
            final int scrollState) {

    }	
}
