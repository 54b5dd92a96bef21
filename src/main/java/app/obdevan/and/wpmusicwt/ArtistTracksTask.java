/*
 * Fetches the artist's Last.fm top tracks, with autocorrect on, off the UI thread. It then
 * installs them as a TracksView on the tracks page. Like the bio task, it sets its own loaded flag
 * before asking the activity to hide the loading bar.
 */
package app.obdevan.and.wpmusicwt;

import android.os.AsyncTask;

import org.json.JSONArray;

/**
 * Loads the artist's top tracks from Last.fm into the tracks page.
 */
final class ArtistTracksTask extends AsyncTask<Void, Void, JSONArray> {
	final RemoteArtistSelected activity;

	ArtistTracksTask(final RemoteArtistSelected activity) {
		this.activity = activity;
	}

	@Override
	protected final JSONArray doInBackground(final Void... params) {
		try {
			return MusicLibraryUtils.getLastFmList("artist.gettoptracks", "toptracks", "track", "artist", activity.artistName,
					"autocorrect", "1");
		} catch (Exception e) {
			// null shows the message row.
			return null;
		}
	}

	@Override
	protected final void onPostExecute(final JSONArray result) {
		activity.tracksList.setAdapter(new TracksView(activity, result, activity.imageLoader, activity.headerHeightPx,
				activity.trackClickListener));
		// The flag must be set first so that hideLoadingBarIfDone sees this page as finished.
		activity.loadedTracks = true;
		activity.hideLoadingBarIfDone();
	}
}
