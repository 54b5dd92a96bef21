/*
 * Loads the user's friends in the background through MusicLibraryUtils.getFriends. Then, on the UI
 * thread, it sets a LastFmUserAdapter over them into friendsList. A failure is printed and leaves
 * the list unchanged.
 */
package app.obdevan.and.wpmusicwt;

import android.os.AsyncTask;

import org.jsoup.select.Elements;

final class UserListTask extends AsyncTask<String, Void, Elements> {
	final LastFmBrowser browser;

	private UserListTask(LastFmBrowser l) {
		super();
		browser=l;
	}

	UserListTask(LastFmBrowser l, byte ignored) {
		this(l);
	}

	@Override
	protected Elements doInBackground(String... params) {
		Elements list=null;
		//Load the user's friends
		try {
			browser.getApplicationContext();
			list=MusicLibraryUtils.getFriends(browser.user);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	@Override
	protected void onPostExecute(Elements result) {
		// Set before the adapter is built, whose constructor checks both flags to hide the loading
		// bar.
		browser.historyLoaded=true;
		if (result!=null) {
			browser.friendsList.setAdapter(new LastFmUserAdapter(browser, result));
			browser.friendsList.setCacheColorHint(0);
			browser.friendsList.setDividerHeight(0);
			browser.friendsList.setFadingEdgeLength(0);
			browser.friendsList.setSelector(R.drawable.nothumb);
		}

	}	



}
