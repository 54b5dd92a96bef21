/*
 * Loads a podcast's episodes off the UI thread and then builds the activity's pages from them.
 * When needsRefresh is set, the background step parses the feed and then queries stored episode
 * rows into the activity's episodeCursor; otherwise it does no work. The post step either starts a
 * FeedFetchTask or fills the pages, depending on the same flag.
 */
package app.obdevan.and.wpmusicwt;

import android.os.AsyncTask;
import android.view.View;

import java.net.URLEncoder;

final class EpisodeLoaderTask extends AsyncTask<Void, Void, Void> {
	
	final PodcastLinkSelected activity;
	
	EpisodeLoaderTask(PodcastLinkSelected activity){
		this.activity = activity;
	}

	@Override
	protected Void doInBackground(Void... feed) {
		try{
			if(activity.needsRefresh){
				try {
					// A parse failure, including running out of memory, is ignored, so the stored
					// rows are still queried.
					activity.parseFeed(activity.podcastLink);
				}catch(Exception e){}
				catch(OutOfMemoryError e){}
				// Rows match on the URL-encoded name and link, so stored values must be encoded
				// the same way with UTF-8.
				activity.episodeCursor = DbHelper.query("SELECT * FROM PODCASTEP WHERE NAME = '" + URLEncoder.encode(activity.podcastName, "UTF-8") 
						+ "' AND LINK = '" + URLEncoder.encode(activity.podcastLink, "UTF-8") + "'", null);
				if(activity.episodeCursor.getCount() <= 0){
				}
			}
		}catch(Exception e){}
		catch(OutOfMemoryError e){}
		return null;
	}
	
	@Override
    protected void onPostExecute(Void result) {
		if(!activity.needsRefresh){
			// Without a refresh, FeedFetchTask loads the podcast info and fills the about page
			// itself.
			activity.pageAdapter = new FeedFetchTask(activity);
			activity.pageAdapter.execute();
		}
		try{
			if(activity.episodeCursor != null && activity.episodeCursor.getCount() > 0){
				activity.firstList.setAdapter(new EpisodeRowAdapter(activity));
				if(activity.description != null && activity.description.length() > 10){
					activity.secondList.setAdapter(new PodcastAboutAdapter(activity));
					activity.pivotControl.setPageTitle(1, R.string.about);
					activity.pivotControl.refresh();
				}
			}else{
				// A null or empty cursor leaves no episodes to show, so the activity closes.
				activity.finish();
			}
			activity.loadingBar.hide();
		}catch(Exception ex){}
		if(activity.subscribed){
			activity.bottomScrollbar.setVisibility(View.VISIBLE);
		}
		
    }

}
