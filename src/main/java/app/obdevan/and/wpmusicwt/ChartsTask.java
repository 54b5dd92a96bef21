package app.obdevan.and.wpmusicwt;

import android.os.AsyncTask;

import org.json.JSONArray;

/**
 * Loads Last.fm's most loved tracks chart into the most loved page; a tap opens the track's artist.
 */
final class ChartsTask extends AsyncTask<Integer, Void, JSONArray> {
	final MoreActivity activity;

	ChartsTask(final MoreActivity activity, final byte unused) {
		this.activity = activity;
	}

	@Override
	protected final JSONArray doInBackground(final Integer... params) {
		try {
			return MusicLibraryUtils.getLastFmList("chart.getlovedtracks", "tracks", "track");
		} catch (Exception e) {
			// null shows the message row.
			return null;
		}
	}

	@Override
	protected final void onPostExecute(final JSONArray result) {
		activity.albumsView = new TracksView(activity, result, activity.smallArtLoader, activity.smallArtSize, activity.secondaryClickListener);
		activity.albumList.setAdapter(activity.albumsView);
		activity.chartsLoaded = true;
		MoreActivity.hideLoadingBarIfDone(activity);
	}
}
