/*
 * Fetches the featured document from the activity's featuredUrl with Jsoup, selects its album
 * elements and hands them to the albums adapter on the UI thread. It then hides the loading bar if
 * the artists, albums and genres flags are all set.
 */
package app.obdevan.and.wpmusicwt;

import android.os.AsyncTask;
import android.view.View;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;

final class FeaturedAlbumsTask extends AsyncTask<Void, Void, Elements> {
	final FMA_Higligths activity;
	FeaturedAlbumsTask(final FMA_Higligths a){
		activity = a;
	}
	
	
    @Override
    protected final Elements doInBackground(final Void... index) {
        Elements result = null;
        try {
			Document doc = Jsoup.connect(activity.featuredUrl).get(); 
			// A network or parse failure leaves result null.
			result = doc.select("album");
		} catch (Exception e) {
		}        
        return result;
    }

    @Override
    protected final void onPostExecute(final Elements dataset) {
        activity.stopWhatsNewEffect();
        // A null dataset skips setItems, so the grid keeps what it already shows.
        if(dataset!=null){
        	try {
        		activity.albumsAdapter.setItems(dataset);
        	} catch (Exception e) {}
        }
        try {
        	if(activity.artistsLoaded && activity.albumsLoaded && activity.genresLoaded){
        		activity.loadingBar.removeAllViews();
        		activity.loadingBar.setVisibility(View.GONE);
        	}
        } catch (Exception e) {}
    }
}
