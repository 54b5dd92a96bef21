/*
 * Fetches a wiki summary for the current track off the UI thread and shows it in home.trackInfo.
 * Callers pass title then artist, and doInBackground hands them to getTrackWikiSummary in the
 * opposite order; failures yield null.
 */
package app.obdevan.and.wpmusicwt;

import android.os.AsyncTask;
import android.text.Html;

final class InfoFetchTask extends AsyncTask<String, Void, String> {
	InfoFetchTask(MainHome home){
		this.home = home;
    }
	
	final MainHome home;
	
	@Override
	protected final String doInBackground(String... params) {
		String result = null;		
		
		try {
			result = MusicLibraryUtils.getTrackWikiSummary(home.getApplicationContext(), params[1], params[0]);
		} catch (Exception e) {}
		
		return result;
	}
	
	@Override
	protected final void onPostExecute(String result){
		try {
			if (!(result == null)) {
				// A result of 30 characters or fewer counts as no summary and clears the text.
				// Longer ones have every "href=" stripped before HTML rendering, so links lose
				// their targets.
				if (result.length() > 30) {
					home.trackInfo.setText(Html.fromHtml(result.replaceAll("href=", "")));
				} else {
					home.trackInfo.setText("");
				}
			} else {
				home.trackInfo.setText("");
			}
		} catch (Exception e) {}
	}
}
