/*
 * Loads the artist's album list off the UI thread through ItunesApi, using owner.artistName. On
 * the UI thread, onPostExecute either calls ArtistSelected.clearAlbums and stores the result as
 * the owner's trackItems, or marks the owner loaded. Either way it then refreshes albumAdapter.
 */
package app.obdevan.and.wpmusicwt;

import android.os.AsyncTask;

final class AlbumListLoaderTask extends AsyncTask<Void, Void, AlbumInfo[]> {
	final ArtistSelected owner;
	AlbumListLoaderTask(final ArtistSelected ownerRef) {
		this.owner = ownerRef;
	}
	@Override
	protected final AlbumInfo[] doInBackground(final Void... params) {
		AlbumInfo[] responseObjectArray = null;
		// Any failure yields null, which shows the search-and-buy row (a tap retries).
		try {
			ItunesApi api = new ItunesApi();
			responseObjectArray = api.getArtistAlbums(owner.artistName);
		} catch (final Exception e) {
		}
		return responseObjectArray;
	}

	protected final void onPostExecute(final AlbumInfo[] result) {
		try {
			if (result != null) {
				ArtistSelected.clearAlbums(this.owner);
				owner.trackItems = result;
				this.owner.albumAdapter.notifyDataSetChanged();
			} else {
				// A null result sets loaded but leaves trackItems as they were.
				owner.loaded = true;
				this.owner.albumAdapter.notifyDataSetChanged();
			}
		} catch (final Exception e) {          }
	}
	
}
