/*
 * Fetches the user's recent tracks off the UI thread through MusicLibraryUtils.getRecentTracks.
 * Then, on the UI thread, it sets an ArtistAdapter over the document's artist and name elements
 * into historyList. A failure is printed and yields null, which leaves the list unchanged.
 */
package app.obdevan.and.wpmusicwt;

import android.os.AsyncTask;

import org.jsoup.nodes.Document;

final class DocumentLoadTask extends AsyncTask<Void, Void, Document> {
	final LastFmBrowser browser;

	private DocumentLoadTask(LastFmBrowser l) {
		super();
		browser=l;
	}

	DocumentLoadTask(LastFmBrowser l, byte ignored) {
		this(l);
	}

	@Override
	protected Document doInBackground(Void... params) {
		Document result=null;
		//Load the user's recent tracks
		try {
			browser.getApplicationContext();
			result=MusicLibraryUtils.getRecentTracks(browser.user);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}
	@Override
	protected void onPostExecute(Document result) {
		// Set before the adapter is built, because the adapter's constructor reads this flag when
		// deciding whether to hide the loading bar.
		browser.friendsLoaded=true;
		if (result!=null) {
			browser.historyList.setAdapter(new ArtistAdapter(browser, result.select("artist"), result.select("name")));
			browser.historyList.setCacheColorHint(0);
			browser.historyList.setDividerHeight(0);
			browser.historyList.setFadingEdgeLength(0);
			browser.historyList.setSelector(R.drawable.nothumb);
		}

	}	
}
