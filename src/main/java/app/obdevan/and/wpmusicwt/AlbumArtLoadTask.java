/*
 * Loads the last artist's card image off the UI thread as an albumArtSize square, then on the UI
 * thread shows it in historyPicture and clears historyName. A null result, including one caused by
 * any exception during loading, removes the picture instead.
 */
package app.obdevan.and.wpmusicwt;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;

final class AlbumArtLoadTask extends AsyncTask<Void, Void, Bitmap> {
	
	final MainHome home;
	
	private AlbumArtLoadTask(final MainHome home) {
		this.home = home;
	}
	
	/**
	 * The byte argument is ignored and only forwards to the private constructor.
	 */
	AlbumArtLoadTask(final MainHome home, byte unused) {
		this(home);
	}
	
	@Override
	protected final Bitmap doInBackground(Void... params) {
		Bitmap art = null;
		try {
			final ArtworkLoader posterLoader = new ArtworkLoader();
			art = ArtworkLoader.getArtistCard(
					home.getApplicationContext(), home.lastArtist, 
					home.albumArtSize, home.albumArtSize);
		} catch(Exception e)
		{}
		return art;
	}
	
	@Override
	protected final void onPostExecute(Bitmap result) {
		try {
			if(result != null) {
				home.historyName.setText("");
				home.historyPicture.setImageDrawable(new BitmapDrawable(home.getResources(), result));
			}
			else home.historyPicture.setImageDrawable(null);
		} catch(Exception e) {}
	}

}
