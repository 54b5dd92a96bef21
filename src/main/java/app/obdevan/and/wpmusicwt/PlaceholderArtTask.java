/*
 * Builds a screen-sized plain color bitmap off the UI thread, sets it as MainHome's panorama
 * background and starts the panorama. It is the ArtworkLoadTask flow without any artist lookup,
 * and PlaybackChangeReceiver uses it for playback types 1 and 2. Exceptions are swallowed, leaving
 * the bitmap null.
 */
package app.obdevan.and.wpmusicwt;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.Display;

final class PlaceholderArtTask extends AsyncTask<String, Void, Bitmap> {
	PlaceholderArtTask(MainHome home){
		this.home = home;
    }
	
	final MainHome home;
	
	@Override
	protected final Bitmap doInBackground(String... params) {
		Bitmap result = null;		
		
		try {
			final Display display = home.getWindowManager().getDefaultDisplay();
    		result = new ArtworkLoader().createColorBitmap(display.getWidth(), display.getHeight());
	    	
		} catch (Exception e) { }
		
		return result;
	}
	
	@Override
	protected final void onPostExecute(Bitmap result){
		try {
			if (home.panorama != null) {
				home.panorama.setBackgroundImage(result);
				home.panorama.start();
			}
		} catch (Exception e) { }
	}
}
