/*
 * Loads a screen-sized background bitmap for MainHome off the UI thread and hands it to the
 * panorama. doInBackground records the requested artist in home.pendingArtist. It builds an album
 * mosaic when that artist is the literal "rpanno" and an artist card otherwise. onPostExecute sets
 * the bitmap and starts the panorama only if home.panorama is still non-null.
 */
package app.obdevan.and.wpmusicwt;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.Display;

final class ArtworkLoadTask extends AsyncTask<String, Void, Bitmap> {
	ArtworkLoadTask(MainHome home){
		this.home = home;
    }
	
	final MainHome home;
	
	@Override
	protected final Bitmap doInBackground(String... params) {
		Bitmap result = null;		
		
		try {
			home.pendingArtist = params[0];
			
			final Display display = home.getWindowManager().getDefaultDisplay();
	    	if("rpanno".equals(home.pendingArtist)){
	    		result = new ArtworkLoader().createAlbumMosaic(home.getApplicationContext(), display.getWidth(), display.getHeight());
	    	}
	    	else{
	    		result = new ArtworkLoader().getArtistCard(home.getApplicationContext(),params[0],display.getWidth(),display.getHeight());
	    	}
	    	
		} catch (Exception e) { }
		
		// Any exception while loading is swallowed, leaving result null, and that null is what
		// onPostExecute passes to the panorama.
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
