/*
 * Loads an album background image off the UI thread and, once it is ready, sets it on the album
 * screen's background view. The activity's tag reader builds the bitmap from the current album
 * title, artist and default display. Any failure yields null, and a null result leaves the
 * existing background as it is.
 */
package app.obdevan.and.wpmusicwt;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Build;
import android.view.Display;

final class AlbumArtTask extends AsyncTask<Void, Void, Bitmap> {
	
	final AlbumSelected activity;
	
	AlbumArtTask(AlbumSelected albumSelected) {
		activity = albumSelected;
	}

	@Override
	protected final Bitmap doInBackground(Void... params) {
		Bitmap bmp = null;

		try {
		  Display display = activity.getWindowManager().getDefaultDisplay();
		  bmp = activity.tagReader.getAlbumBackground(activity.getApplicationContext(),
                                                      activity.albumTitle,
                                                      activity.artistName,
                                                      display);
		} catch (Exception e) {}

		return bmp;
	}
	
	@Override
	protected final void onPostExecute(Bitmap result) {
		try {
		  if (result != null) {
			 // setBackground exists only from API 16 (Jelly Bean), so older releases need
			 // setBackgroundDrawable.
			 if (Build.VERSION.SDK_INT <
					 Build.VERSION_CODES.JELLY_BEAN) {
			    activity.background.setBackgroundDrawable(
			    		new BitmapBackgroundDrawable(result, 8));
			 } else {
			    activity.background.setBackground(new BitmapBackgroundDrawable(result, 8));
			 }
		  }
	   } catch (Exception e) {}
	}

}
