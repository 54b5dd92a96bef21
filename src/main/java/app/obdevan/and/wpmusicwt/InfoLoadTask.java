/*
 * Fetches the last artist's wiki summary in the background and shows it in trackInfo as HTML.
 * Results of 50 characters or fewer, null results and fetch errors all clear the text.
 */
package app.obdevan.and.wpmusicwt;

import android.os.AsyncTask;
import android.text.Html;

final class InfoLoadTask extends AsyncTask<Void, Void, String> {
	
	final MainHome home;
	
	private InfoLoadTask(final MainHome home) {
		this.home = home;
	}
	
	InfoLoadTask(final MainHome home, byte unused) {
		this(home);
	}
	
	@Override
	protected final String doInBackground(Void... params) {
		String wiki = null;
		try {
			wiki = MusicLibraryUtils.getArtistWikiSummary(home.getApplicationContext(), home.lastArtist);
		} catch(Exception e) {}
		return wiki;
	}
	
	@Override
	protected final void onPostExecute(String result) {
		try {
			if(result != null) {
				if(result.length() > 50)
					home.trackInfo.setText(Html.fromHtml(result.replaceAll("href=", "")));
				else home.trackInfo.setText("");
			} else home.trackInfo.setText("");
		} catch(Exception e) {}
	}
	
}
