/*
 * Loads podcast info for the activity's podcastLink in the background and ignores any exception or
 * out-of-memory error. It then adds the about page only when the description is longer than ten
 * characters.
 */
package app.obdevan.and.wpmusicwt;

import android.os.AsyncTask;

final class FeedFetchTask extends AsyncTask<Void, Void, Void> {
	
	final PodcastLinkSelected activity;
	
	FeedFetchTask(PodcastLinkSelected activity){
		this.activity = activity;
	}

	@Override
	protected Void doInBackground(Void... feed) {
		try{
			activity.loadPodcastInfo(activity.podcastLink);
		}catch(Exception e){}
		catch(OutOfMemoryError e){}

		return null;
	}
	
	@Override
    protected void onPostExecute(Void result) {
		try{
			if(activity.description != null && activity.description.length() > 10){
				activity.secondList.setAdapter(new PodcastAboutAdapter(activity));
				activity.pivotControl.setPageTitle(1, R.string.about);
				activity.pivotControl.refresh();
			}
			// The loading bar is hidden whether or not the about page was added.
			activity.loadingBar.hide();
		}catch(Exception ex){}
    }

}
