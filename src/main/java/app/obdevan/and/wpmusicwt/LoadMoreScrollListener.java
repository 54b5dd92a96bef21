/*
 * Starts loading the next page of tracks from scroll events, reading and writing paging state held
 * on SCloudHome. When the list has grown past trackPageStart, it clears hasMoreTracks and records
 * the new total. Then, near the end of the list and while trackOffset is below trackPageStep, it
 * runs a TracksLoadTask with the incremented offset and sets hasMoreTracks again.
 */
package app.obdevan.and.wpmusicwt;

import android.view.View;
import android.widget.AbsListView;

final class LoadMoreScrollListener implements AbsListView.OnScrollListener {
	final SCloudHome home;

	LoadMoreScrollListener(SCloudHome scloudhome) {
		home = scloudhome;
	}

	// Starts loading the next page of tracks when the end of the list comes near
	public final void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if(home.hasMoreTracks && totalItemCount > home.trackPageStart) {
			home.hasMoreTracks = false;
			home.trackPageStart = totalItemCount;
		}
		// Nearness check: with 50 items, 10 visible and groupPageSize 5, loading starts once
		// firstVisibleItem reaches 35.
		if(!home.hasMoreTracks && totalItemCount - visibleItemCount <= firstVisibleItem + home.groupPageSize && home.trackOffset < home.trackPageStep) {
			home.loadingTracks = false;
			home.loadingBar.setVisibility(View.VISIBLE);
			TracksLoadTask trackstask = new TracksLoadTask(home);
			Integer ainteger[] = new Integer[1];
			int i = ++home.trackOffset;
			ainteger[0] = Integer.valueOf(i);
			trackstask.execute(ainteger);
			// Once this is true again, no further task starts until totalItemCount rises above the
			// recorded trackPageStart, so each growth of the list allows one load.
			home.hasMoreTracks = true;
		}
	}

	public final void onScrollStateChanged(AbsListView view, int scrollState) {

	}
}
