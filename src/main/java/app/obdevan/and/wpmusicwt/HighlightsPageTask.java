/*
 * Loads one page of artists in the background through the activity's url builder and appends it to
 * the artists adapter. On completion it stores the response's total page count in albumsPageIndex
 * and hides the loading bar once all three sections are loaded.
 */
package app.obdevan.and.wpmusicwt;

import android.os.AsyncTask;
import android.view.View;

import org.json.JSONException;

final class HighlightsPageTask extends AsyncTask<Integer, Void, FmaResponse> {

	final FMA_Higligths activity;
	HighlightsPageTask(final FMA_Higligths a){
		activity = a;
	}

    @Override
    protected final FmaResponse doInBackground(final Integer... index) {
		FmaResponse result = null;
        try {
			result  = activity.urlBuilder.getArtists(index[0]);
		} catch (Exception e) {
		}        

        return result;
    }

    @Override
    protected final void onPostExecute(final FmaResponse dataset) {
        // Set first, so that a null or failed page still counts as done for the loading bar check.
        activity.artistsLoaded = true;
        try {
        	activity.albumsPageIndex = dataset.getTotalPages();
			activity.artistsAdapter.append(dataset.getDataset());
		} catch (JSONException e) {
		} catch (Exception e){
		}
        
        try {
        	if(activity.artistsLoaded && activity.albumsLoaded && activity.genresLoaded){
        		activity.loadingBar.removeAllViews();
        		activity.loadingBar.setVisibility(View.GONE);
        	}
        } catch (Exception e) {}
    }
}
