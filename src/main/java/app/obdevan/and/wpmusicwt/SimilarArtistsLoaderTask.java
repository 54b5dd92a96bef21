/*
 * Fetches similar artists as a JSON array in the background and shows them in the owner's
 * similarGrid. onPreExecute first puts an empty SimilarArtistsAdapter in place. onPostExecute
 * swaps in an adapter over the results plus a click listener, or an empty adapter again if the
 * fetch failed or returned nothing.
 */
package app.obdevan.and.wpmusicwt;

import android.os.AsyncTask;

import org.json.JSONArray;

final class SimilarArtistsLoaderTask extends AsyncTask<Void, Void, JSONArray> {
	final ArtistSelected activity;
	SimilarArtistsLoaderTask(final ArtistSelected parent) {
		this.activity = parent;
	}
	@Override
	protected final JSONArray doInBackground(final Void... arg0) {
		try{
			return MusicLibraryUtils.getSimilarArtists(activity.getApplicationContext(), this.activity.artistName);
		} catch (final Exception e){
			return null;
		} catch (final ExceptionInInitializerError e){
			return null;
		}
	}
	@Override
	protected final void onPreExecute() {
		this.activity.songLoader = new SimilarArtistsAdapter(
				this.activity, null);
		this.activity.similarGrid.setAdapter(this.activity.songLoader);
	}

	protected final void onPostExecute(final JSONArray jsonObject) {
		try {
			this.activity.songsReady = false;
			// An empty array is handled like a failure, and that branch attaches no click
			// listener.
			if (jsonObject != null && jsonObject.length() > 0) {
				this.activity.similarGrid
						.setAdapter(new SimilarArtistsAdapter(
								this.activity, jsonObject));
				this.activity.similarGrid
						.setOnItemClickListener(new SimilarArtistClickListener(this));
			} else
				this.activity.similarGrid
						.setAdapter(new SimilarArtistsAdapter(
								this.activity, null));
		} catch (Exception e) {
		}
	}
}
