/*
 * Searches podcasts by the activity's artistName in the background and installs the result in its
 * list. The result length is stored in selectedIndex, which the adapter and listeners use to tell
 * whether results exist. A failed search returns null, which shows a connection-error toast,
 * clears the list and closes the activity.
 */
package app.obdevan.and.wpmusicwt;

import android.os.AsyncTask;
import android.widget.Toast;

import com.taltelio.android.wp7ui.widget.WPToast;

import org.json.JSONArray;

final class PodcastOwnerSearchTask extends AsyncTask<Void, Void, JSONArray> {

	final PodcastOwnerSelected activity;
	
	PodcastOwnerSearchTask(final PodcastOwnerSelected context){
		activity = context;
	}
	
	@Override
	protected JSONArray doInBackground(Void... params) {
		try{return activity.searchPodcasts(activity.artistName);}catch(Exception e){e.printStackTrace();}
		return null;
	}
	
	@Override
	protected void onPostExecute(JSONArray result) {
		// The loading bar is hidden first, on every outcome.
		try{activity.loadingBar.hide();}catch(Exception e){}

		if (result != null) {
			activity.selectedIndex = result.length();
			if (activity.selectedIndex == 0) {
				activity.pivotControl.setTitle("");
				WPToast.makeText(activity.getApplicationContext(), R.string.no_results_found).show();
				// With zero results, results is not assigned, and the adapter shows a single row.
				activity.selectedIndex = 0;
				activity.podcastList.setAdapter(new PodcastOwnerResultsAdapter(activity));
			} else {
				activity.pivotControl.setPageTitle(0, R.string.podcasts);
				// results is set before the adapter is created, because the adapter's getCount
				// reads its length.
				activity.results = result;
				activity.podcastList.setAdapter(new PodcastOwnerResultsAdapter(activity));
			}
		} else {
			WPToast.makeText(activity.getApplicationContext(), activity.getString(R.string.connection_error), Toast.LENGTH_SHORT).show();
			activity.selectedIndex = 0;
			activity.podcastList.setAdapter(null);
			activity.finish();
		}
	}
}
