/*
 * Loads one page of genres in the background through the activity's url builder and appends it to
 * the genres adapter. On completion it stores the total page count and hides the loading bar once
 * all three sections are loaded.
 */
package app.obdevan.and.wpmusicwt;

import android.os.AsyncTask;
import android.view.View;

import org.json.JSONException;

final class FeaturedPageTask extends AsyncTask<Integer, Void, FmaResponse> {
	final FMA_Higligths activity;
	FeaturedPageTask(final FMA_Higligths a){
		activity = a;
	}
	
    @Override
    protected final FmaResponse doInBackground(final Integer... index) {
		FmaResponse result = null;
        try {
			result  = activity.urlBuilder.getGenres(index[0]);
			
		} catch (Exception e) {
		}        

        return result;
    }

    @Override
    protected final void onPostExecute(final FmaResponse dataset) {
    	// Set before parsing, so a null or failed page still lets the loading bar be hidden.
    	activity.genresLoaded = true;
        try {
        	// A null dataset throws here and the exception is swallowed, leaving genresPage and
        	// the adapter unchanged.
        	activity.genresPage = dataset.getTotalPages();
			activity.genresAdapter.append(dataset.getDataset());
			
		} catch (JSONException e) {} catch (Exception e){}
        
    	try {
    		if(activity.artistsLoaded && activity.albumsLoaded && activity.genresLoaded){
    			activity.loadingBar.removeAllViews();
    			activity.loadingBar.setVisibility(View.GONE);
    		}        
    	} catch (Exception e) {}      	
    }
}
