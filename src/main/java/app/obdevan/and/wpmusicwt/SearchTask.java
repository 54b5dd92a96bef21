/*
 * Runs the picker's search for searchTerm in the background and installs the results, using their
 * count as selectedIndex to signal whether any exist. Any exception during the search yields null.
 * A null result shows a connection-error toast, clears the list and closes the activity.
 */
package app.obdevan.and.wpmusicwt;

import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import com.taltelio.android.wp7ui.widget.WPToast;

import org.json.JSONArray;

final class SearchTask extends AsyncTask<Void, Void, JSONArray> {

	final PodcastSearchResultsPicker activity;
	
	SearchTask(final PodcastSearchResultsPicker context){
		activity = context;
	}
	
	@Override
	protected JSONArray doInBackground(Void... params) {
		try{return activity.searchPodcasts(activity.searchTerm);}catch(Exception e){e.printStackTrace();}
		return null;
	}
	
	@Override
	protected void onPostExecute(JSONArray result) {
		try{
			// The field is enabled and the loading layout hidden first, on every outcome.
			activity.searchField.setEnabled(true);
			activity.loadingLayout.setVisibility(View.GONE);
		}catch(Exception e){}
		
		if (result != null) {
			activity.selectedIndex = result.length();
			if (activity.selectedIndex == 0) {
				activity.pivotControl.setTitle("");
				WPToast.makeText(activity.getApplicationContext(), R.string.no_results_found).show();
				// With zero results, results is not assigned, and the adapter shows the single
				// no-results row.
				activity.selectedIndex = 0;
				activity.podcastList.setAdapter(new PodcastSearchResultsAdapter(activity));
			} else {
				activity.pivotControl.setPageTitle(0, R.string.podcasts);
				// The image loader is created with the first results. On later searches,
				// trimMemory is called on the existing loader before new rows load images.
				if (activity.activityHelper == null) {
					activity.activityHelper = new WebImageLoader(activity.getApplicationContext());
				} else {
					activity.activityHelper.trimMemory();
				}

				// results is set before the adapter is created, because the adapter's getCount
				// reads its length.
				activity.results = result;
				activity.podcastList.setAdapter(new PodcastSearchResultsAdapter(activity));
			}
		} else {
			WPToast.makeText(activity.getApplicationContext(), activity.getString(R.string.connection_error), Toast.LENGTH_SHORT).show();
			activity.selectedIndex = 0;
			activity.podcastList.setAdapter(null);
			activity.finish();
		}
	}
}
