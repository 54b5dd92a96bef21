package app.obdevan.and.wpmusicwt;

import android.view.View;
import android.widget.AbsListView;

/**
 * Pages in the artist's tracks as the list nears its end.
 */
final class TrackScrollListener implements AbsListView.OnScrollListener {
	final FMA_ArtistSelected activity;

	TrackScrollListener(final FMA_ArtistSelected activity) {
		this.activity = activity;
	}

	@Override
	public final void onScroll(final AbsListView view, final int firstVisibleItem,
			final int visibleItemCount, final int totalItemCount) {
		// hasMoreTracks is set while a page is on its way; the list growing past trackOffset means it
		// arrived.
		if (activity.hasMoreTracks && totalItemCount > activity.trackOffset) {
			activity.hasMoreTracks = false;
			activity.trackOffset = totalItemCount;
		}
		// Within visibleThreshold rows of the end, the next page is requested while pages remain.
		if (!activity.hasMoreTracks
				&& totalItemCount - visibleItemCount <= firstVisibleItem + activity.visibleThreshold
				&& activity.trackPage < activity.trackStep) {
			activity.loadingTracks = false;
			activity.loadingBar.setVisibility(View.VISIBLE);
			new TrackPageTask(activity, (byte) 0).execute(++activity.trackPage);
			activity.hasMoreTracks = true;
		}
	}

	@Override
	public final void onScrollStateChanged(final AbsListView view, final int scrollState) {
	}
}
