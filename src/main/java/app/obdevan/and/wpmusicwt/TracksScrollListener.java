package app.obdevan.and.wpmusicwt;

import android.view.View;
import android.widget.AbsListView;

/**
 * Pages in the track list of an FMA genre or of a SoundCloud group as the list nears its end.
 */
final class TracksScrollListener implements AbsListView.OnScrollListener {
	final FMA_GenreSelected genreScreen;
	final SCGroupSelected groupScreen;

	TracksScrollListener(final FMA_GenreSelected activity) {
		genreScreen = activity;
		groupScreen = null;
	}

	TracksScrollListener(final SCGroupSelected activity) {
		genreScreen = null;
		groupScreen = activity;
	}

	@Override
	public final void onScroll(final AbsListView view, final int firstVisibleItem,
			final int visibleItemCount, final int totalItemCount) {
		// hasMoreTracks is set while a page is on its way; the list growing past the recorded
		// count means it arrived. Within the prefetch distance of the end the next page is asked
		// for while pages remain.
		if (genreScreen != null) {
			final FMA_GenreSelected a = genreScreen;
			if (a.hasMoreTracks && totalItemCount > a.trackOffset) {
				a.hasMoreTracks = false;
				a.trackOffset = totalItemCount;
			}
			if (!a.hasMoreTracks && totalItemCount - visibleItemCount <= firstVisibleItem + a.prefetchCount
					&& a.trackPageIndex < a.trackPage) {
				a.isTracksLoading = false;
				a.loadingBar.setVisibility(View.VISIBLE);
				new TrackListTask(a).execute(++a.trackPageIndex);
				a.hasMoreTracks = true;
			}
		} else {
			final SCGroupSelected a = groupScreen;
			if (a.hasMoreTracks && totalItemCount > a.trackPageStart) {
				a.hasMoreTracks = false;
				a.trackPageStart = totalItemCount;
			}
			if (!a.hasMoreTracks && totalItemCount - visibleItemCount <= firstVisibleItem + a.groupPageSize
					&& a.trackOffset < a.trackPageStep) {
				a.loadingTracks = false;
				a.loadingBar.setVisibility(View.VISIBLE);
				new GroupTracksLoadTask(a).execute(++a.trackOffset);
				a.hasMoreTracks = true;
			}
		}
	}

	@Override
	public final void onScrollStateChanged(final AbsListView view, final int scrollState) {
	}
}
