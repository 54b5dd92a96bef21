/*
 * Loads the artist biography in the background through MusicLibraryUtils.getArtistBio and shows it
 * as plain text. onPreExecute first installs a fresh BiographyAdapter on the owner's bioList.
 * onPostExecute sets the owner's currentAlbum to the converted text or to a no-data string, then
 * refreshes that adapter.
 */
package app.obdevan.and.wpmusicwt;

import android.os.AsyncTask;
import android.text.Html;

final class BiographyLoaderTask extends AsyncTask<Void, Void, String> {
	
	final ArtistSelected activity;
	BiographyLoaderTask(final ArtistSelected parent) {
		this.activity = parent;
	}
		
	@Override
	protected final String doInBackground(final Void... arg0) {
		try {
			return MusicLibraryUtils.getArtistBio(activity.getApplicationContext(), this.activity.artistName, this.activity.previousArtist);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} catch(OutOfMemoryError | ExceptionInInitializerError e){
			return null;
		}
		
	}
	@Override
	protected final void onPreExecute() {
		this.activity.albumLoader = new BiographyAdapter(this.activity);
		this.activity.bioList.setAdapter(this.activity.albumLoader);
	}

	protected final void onPostExecute(final String biographyString) {
		try {
			this.activity.albumsReady = false;
			if (this.activity.bioList != null) {
				if(biographyString != null){
					// Text of 40 characters or fewer counts as no data. For example, a
					// 30-character reply shows the no-biography string.
					if(biographyString.length() > 40){
						// Renaming href and img makes links and images unknown attributes and
						// tags, so Html.fromHtml drops them while turning the markup into plain
						// text.
						String biography = biographyString.replaceAll(
								"href=", "xyz=");
						biography = biography.replaceAll("img", "xyz");
						this.activity.currentAlbum = Html.fromHtml(biography).toString();
						this.activity.albumLoader.notifyDataSetChanged();
					} else {
						this.activity.currentAlbum = this.activity.getString(R.string.no_biography_data_found);
						this.activity.albumLoader.notifyDataSetChanged();
					}
				} else {
					this.activity.currentAlbum = this.activity.getString(R.string.no_biography_data_found);
					this.activity.albumLoader.notifyDataSetChanged();
				}
			}
		} catch (final Exception e) {
		}
	}
}
