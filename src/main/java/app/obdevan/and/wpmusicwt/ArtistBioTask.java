package app.obdevan.and.wpmusicwt;

import android.os.AsyncTask;
import android.text.Html;
import android.widget.ArrayAdapter;

/**
 * Loads the artist's Last.fm biography into the bio page as plain text, like the library's
 * biography page: links and images are dropped, and 40 characters or fewer count as none.
 */
final class ArtistBioTask extends AsyncTask<Void, Void, String> {
	final RemoteArtistSelected activity;

	ArtistBioTask(final RemoteArtistSelected activity) {
		this.activity = activity;
	}

	@Override
	protected final String doInBackground(final Void... params) {
		try {
			return MusicLibraryUtils.getArtistBio(activity.getApplicationContext(), activity.artistName, "");
		} catch (Exception e) {
			return null;
		}
	}

	@Override
	protected final void onPostExecute(final String bio) {
		final String text = bio != null && bio.length() > 40
				? Html.fromHtml(bio.replaceAll("href=", "xyz=").replaceAll("img", "xyz")).toString()
				: activity.getString(R.string.no_biography_data_found);
		activity.bioList.setAdapter(new ArrayAdapter<String>(activity, R.layout.biographyholder, R.id.text1,
				new String[] { text }));
		activity.loadedBio = true;
		activity.hideLoadingBarIfDone();
	}
}
