package app.obdevan.and.wpmusicwt;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Build;
import android.view.View;

/**
 * Loads the artist's background image off the UI thread (the "other data" of the FMA and remote
 * artist screens, shown only while otherdata_check is on) and sets it behind the screen.
 */
final class OtherDataTask extends AsyncTask<Void, Void, Bitmap> {
	final Activity activity;
	final String artistName;
	final View background;

	OtherDataTask(final FMA_ArtistSelected activity, final byte unused) {
		this(activity, activity.artistName, activity.background);
	}

	OtherDataTask(final FMA_AlbumSelected activity) {
		this(activity, activity.artistName, activity.background);
	}

	OtherDataTask(final RemoteArtistSelected activity) {
		this(activity, activity.artistName, activity.backgroundLayout);
	}

	private OtherDataTask(final Activity activity, final String artistName, final View background) {
		this.activity = activity;
		this.artistName = artistName;
		this.background = background;
	}

	@Override
	protected final Bitmap doInBackground(final Void... params) {
		// Any failure gives null, which leaves the background as it is.
		try {
			return ArtworkLoader.getArtistBackground(activity.getApplicationContext(), artistName,
					activity.getWindowManager().getDefaultDisplay());
		} catch (Exception e) {
		} catch (OutOfMemoryError e) {
		}
		return null;
	}

	@Override
	protected final void onPostExecute(final Bitmap result) {
		if (result == null)
			return;
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
			background.setBackgroundDrawable(new BitmapBackgroundDrawable(result));
		else
			background.setBackground(new BitmapBackgroundDrawable(result));
	}
}
