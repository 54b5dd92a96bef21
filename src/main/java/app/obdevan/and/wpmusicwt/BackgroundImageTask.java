/*
 * Downloads one artwork image in the background, sized to the current display, and sets it as the
 * panorama's background on the UI thread when the task finishes.
 */
package app.obdevan.and.wpmusicwt;

import android.graphics.Bitmap;
import android.os.AsyncTask;

final class BackgroundImageTask extends AsyncTask<Integer, Void, Bitmap> {
	final FMA_Higligths activity;
	BackgroundImageTask(final FMA_Higligths a){
		activity = a;
	}
	
    @Override
    protected final Bitmap doInBackground(final Integer... index) {
    	Bitmap bitmap = null;
        
        try{
        	// The default display's width and height are passed to the loader as the target size.
        	int width = activity.getWindowManager().getDefaultDisplay().getWidth();
        	int height = activity.getWindowManager().getDefaultDisplay().getHeight();
        	
        	new ArtworkLoader();
        	bitmap = ArtworkLoader.downloadArtistImage(activity.getApplicationContext(), "http://farm9.staticflickr.com/8021/7597268658_dba4650ee9_h.jpg", width, height);
	        	    	    	
    	} catch (Exception e){}
   
        // Any exception leaves bitmap null, and that null is passed straight to
        // setBackgroundImage.
        return bitmap;
    }

    @Override
    protected final void onPostExecute(final Bitmap res){
    	activity.panorama.setBackgroundImage(res);
    }
}
