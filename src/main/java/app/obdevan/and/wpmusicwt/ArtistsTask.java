package app.obdevan.and.wpmusicwt;

import android.os.AsyncTask;

import org.json.JSONArray;

/**
 * Loads Last.fm's top artists chart into the artists page; a tap opens the artist.
 */
final class ArtistsTask extends AsyncTask<Integer, Void, JSONArray> {
	final MoreActivity activity;

	ArtistsTask(final MoreActivity activity, final byte unused) {
		this.activity = activity;
	}

	@Override
	protected final JSONArray doInBackground(final Integer... params) {
		try {
			return MusicLibraryUtils.getLastFmList("chart.gettopartists", "artists", "artist");
		} catch (Exception e) {
			// null shows the message row.
			return null;
		}
	}

	@Override
	protected final void onPostExecute(final JSONArray result) {
		activity.artistsView = new TracksView(activity, result, activity.largeArtLoader, activity.largeArtSize, activity.primaryClickListener);
		activity.artistList.setAdapter(activity.artistsView);
		activity.artistsLoaded = true;
		MoreActivity.hideLoadingBarIfDone(activity);
	}
}
