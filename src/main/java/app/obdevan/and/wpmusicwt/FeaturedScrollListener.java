/*
 * Requests further genre pages as the list nears its end. hasMoreArtists acts as an in-flight
 * flag: it is set when a page request starts and cleared once totalItemCount grows past the count
 * kept in genresPrefetch.
 */
package app.obdevan.and.wpmusicwt;

import android.view.View;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;

 final class FeaturedScrollListener implements OnScrollListener {
	final FMA_Higligths activity;
	FeaturedScrollListener(final FMA_Higligths a){
		activity = a;
	}	
	
    @Override
    public final void onScroll(final AbsListView view, final int firstVisibleItem,
            final int visibleItemCount, final int totalItemCount) {

        if (activity.hasMoreArtists) {
            // A longer list means the requested page has arrived.
            if (totalItemCount > activity.genresPrefetch) {
                activity.hasMoreArtists = false;
                activity.genresPrefetch = totalItemCount;
            }
        }
        // near the end of the list: fetch the next page
        if (!activity.hasMoreArtists) {
            // Example: 40 items, 10 visible, first visible 27 and prefetch 3 give 30 <= 30, so a
            // request fires.
            if (totalItemCount - visibleItemCount <= (firstVisibleItem + activity.albumsPrefetch)) {
                // genresOffset counts the pages requested, so requests stop at the total from the
                // last response.
                if(activity.genresOffset < activity.genresPage){
                    activity.loadingBar.addView(new ProgL(activity.getApplicationContext()));
                    activity.loadingBar.setVisibility(View.VISIBLE);
                    activity.genresLoaded = false;
                    new FeaturedPageTask(activity).execute(++activity.genresOffset);
                    activity.hasMoreArtists = true;
                }
            }
        }
    }

    @Override
    public final void onScrollStateChanged(final AbsListView view,
            final int scrollState) {
    }	
}
