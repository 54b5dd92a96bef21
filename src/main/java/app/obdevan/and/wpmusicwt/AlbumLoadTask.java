package app.obdevan.and.wpmusicwt;

import android.os.AsyncTask;

/**
 * Looks up the album's tracks and their sample URLs on iTunes, then lists them: null (a failed
 * lookup) shows the connection message and an empty array the no-track-list message.
 */
final class AlbumLoadTask extends AsyncTask<Void, Void, TrackInfo[]> {
	final RemoteAlbumSelected activity;

	AlbumLoadTask(final RemoteAlbumSelected activity, final byte unused) {
		this.activity = activity;
	}

	@Override
	protected final TrackInfo[] doInBackground(final Void... params) {
		return new ItunesApi().getAlbumTracks(activity.artistName, activity.albumName);
	}

	@Override
	protected final void onPostExecute(final TrackInfo[] tracks) {
		activity.loadingBar.hide();
		RemoteAlbumSelected.showTrackList(activity, tracks);
	}
}
