/*
 * Loads the featured podcasts for the list screen in the background. The worker sets the loading
 * message and fetches the JSON array; any error becomes a null result. On the UI thread a result
 * stores the array and puts its length in selectedTab, which the featured adapter reads as a row
 * count. A null result sets the no-data message with count 0, and either way the listening adapter
 * is told to redraw.
 */
package app.obdevan.and.wpmusicwt;

import android.os.AsyncTask;

import org.json.JSONArray;

final class PodcastListLoadTask extends AsyncTask<Void, Void, JSONArray> {

	private final PodastsList podcastList;

	PodcastListLoadTask(PodastsList podastsList, byte b) {
		this(podastsList);
	}

	private PodcastListLoadTask(PodastsList podastsList) {
		super();
		podcastList = podastsList;
	}

	protected final JSONArray doInBackground(Void... params) {
		JSONArray result = null;
		try {
			podcastList.loadingMessage = podcastList
					.getString(R.string.loading);
			result = PodastsList.fetchFeaturedPodcasts();
		} catch (Exception ignored) {
		}
		return result;
	}

	@Override
	protected final void onPostExecute(JSONArray result) {
		try {
			if (result != null) {
				// An empty array also gives 0, so the adapter shows one message row that still
				// says loading.
				podcastList.selectedTab = result.length();
				podcastList.featuredResults = result;
				podcastList.hasFeatured = true;
				podcastList.listeningAdapter.notifyDataSetChanged();
				podcastList.listeningAdapter.notifyDataSetInvalidated();
			} else {
				podcastList.hasFeatured = false;
				podcastList.loadingMessage = podcastList
						.getString(R.string.no_data_available);
				podcastList.selectedTab = 0;
				podcastList.listeningAdapter.notifyDataSetChanged();
			}
		} catch (Exception ignored) {
		}
	}
}
