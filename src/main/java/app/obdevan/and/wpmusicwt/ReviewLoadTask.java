/*
 * Fetches the album's review text off the UI thread. If one is found, it switches the detail list
 * to a single review row and titles pivot page 1 as the review. Any fetch failure returns null,
 * which leaves the screen unchanged.
 */
package app.obdevan.and.wpmusicwt;

import android.os.AsyncTask;

final class ReviewLoadTask extends AsyncTask<Void, Void, String> {

	final AlbumSelected activity;
	
	ReviewLoadTask(AlbumSelected albumSelected) {
		activity = albumSelected;
	}
	
	@Override
	protected final String doInBackground(Void... params) {
		String data = null;
	   	
	   	try {
	   		data = MusicLibraryUtils.getAlbumBio(
	   				      activity, activity.albumTitle, activity.artistName);
		} catch (Exception e) {}
		
		return data;
	}
	
	@Override
	protected final void onPreExecute () {
	}
	
	@Override
	protected final void onPostExecute (String result) {
		if (result != null) {
			try {
			  // Strip links and remote images from the review HTML
			  result = result.replaceAll("href=", "");
			  result = result.replaceAll("src=\"http://", "abc=\"");
			  result = result.replaceAll("<img", "<abc");
				
			  // Reviews of 100 characters or fewer after stripping are treated as empty and not
			  // shown.
			  if (result.length() > 100) {
				 activity.pivot.refresh();
			     activity.pivot.setPageTitle(1, R.string.review);
			     activity.detailListView.setAdapter(new ReviewAdapter(activity, result));
			  }
		    } catch (Exception e) {}
		}
	}

}
