/*
 * Fetches the artist's top albums via MusicLibraryUtils.getLastFmList off the UI thread, then on
 * the UI thread puts a TracksView adapter built from the result on albumsList, marks the albums as
 * loaded and asks the activity to hide its loading bar if done.
 */
package app.obdevan.and.wpmusicwt;

import android.os.AsyncTask;

import org.json.JSONArray;

/**
 * Loads the artist's top albums from Last.fm into the albums page.
 */
final class ArtistAlbumsTask extends AsyncTask<Void, Void, JSONArray> {
	final RemoteArtistSelected activity;

	ArtistAlbumsTask(final RemoteArtistSelected activity) {
		this.activity = activity;
	}

	@Override
	protected final JSONArray doInBackground(final Void... params) {
		try {
			return MusicLibraryUtils.getLastFmList("artist.gettopalbums", "topalbums", "album", "artist", activity.artistName,
					"autocorrect", "1");
		} catch (Exception e) {
			// null shows the message row.
			return null;
		}
	}

	@Override
	protected final void onPostExecute(final JSONArray result) {
		activity.albumsList.setAdapter(new TracksView(activity, result, activity.imageLoader, activity.headerHeightPx,
				activity.albumClickListener));
		// Set even when the fetch failed and result is null, so a failed load still counts as
		// finished.
		activity.loadedAlbums = true;
		activity.hideLoadingBarIfDone();
	}
}
