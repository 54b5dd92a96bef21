package app.obdevan.and.wpmusicwt;

import android.os.AsyncTask;

import org.json.JSONArray;

/**
 * Loads the top tracks chart into the videos page, whose taps (CategoryItemClickListener) look for the track's video.
 */
final class VideosTask extends AsyncTask<Integer, Void, JSONArray> {
	final MoreActivity activity;

	VideosTask(final MoreActivity activity, final byte unused) {
		this.activity = activity;
	}

	@Override
	protected final JSONArray doInBackground(final Integer... params) {
		try {
			return MusicLibraryUtils.getLastFmList("chart.gettoptracks", "tracks", "track");
		} catch (Exception e) {
			// null shows the message row.
			return null;
		}
	}

	@Override
	protected final void onPostExecute(final JSONArray result) {
		activity.chartsView = new TracksView(activity, result, activity.smallArtLoader, activity.smallArtSize, null);
		activity.chartList.setAdapter(activity.chartsView);
		activity.albumsLoaded = true;
		MoreActivity.hideLoadingBarIfDone(activity);
	}
}
