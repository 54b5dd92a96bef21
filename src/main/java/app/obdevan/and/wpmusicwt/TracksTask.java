package app.obdevan.and.wpmusicwt;

import android.os.AsyncTask;

import org.json.JSONArray;

/**
 * Loads Last.fm's top tracks chart into the tracks page; a tap opens the track's artist.
 */
final class TracksTask extends AsyncTask<Integer, Void, JSONArray> {
	final MoreActivity activity;

	TracksTask(final MoreActivity activity, final byte unused) {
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
		activity.tracksView = new TracksView(activity, result, activity.smallArtLoader, activity.smallArtSize, activity.secondaryClickListener);
		activity.trackList.setAdapter(activity.tracksView);
		activity.tracksLoaded = true;
		MoreActivity.hideLoadingBarIfDone(activity);
	}
}
