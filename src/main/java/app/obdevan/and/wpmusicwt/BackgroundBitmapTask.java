/*
 * Loads the artist's background bitmap off the main thread and then applies it on the main thread
 * as the owner's background. Any exception or out-of-memory error during loading gives a null
 * result, and the background is then left unchanged.
 */
package app.obdevan.and.wpmusicwt;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Build;
import android.view.Display;

final class BackgroundBitmapTask extends AsyncTask<Void, Void, Bitmap> {

	final ArtistMoreSelected owner;
	 private BackgroundBitmapTask(ArtistMoreSelected owner) {
		 this.owner = owner;
	 }

	 /**
	  * The byte argument is ignored; this constructor only forwards to the private one.
	  */
	 BackgroundBitmapTask(ArtistMoreSelected owner, byte unused) {
		 this(owner);
	 }

	
	@Override
	protected Bitmap doInBackground(Void... params) {
		
		Bitmap what = null;
		try {
			Display d = owner.getWindowManager().getDefaultDisplay();
			what = new ArtworkLoader().getArtistBackground(owner.getApplicationContext(),
					owner.artistName, d);
		} catch (Exception e) {
			

		} catch (OutOfMemoryError e2) {
			
		}

		return what;
	}
	
	@Override
	protected final void onPostExecute(Bitmap result) {
		try {
			if (result != null) {
				// setBackground exists only from API level 16, so older devices use
				// setBackgroundDrawable with the same drawable.
				if (Build.VERSION.SDK_INT < 16)
					owner.background.setBackgroundDrawable(new BitmapBackgroundDrawable(result));
				else
					owner.background.setBackground(new BitmapBackgroundDrawable(result));
			
			}
		} catch (Exception e) {

		}
	}
}
