/*
 * Loads a background bitmap for the activity's artist off the UI thread, then sets it on the
 * activity's background view. doInBackground asks ArtworkLoader for it with the artist name and
 * the default display, and onPostExecute applies it on the UI thread.
 */
package app.obdevan.and.wpmusicwt;

import android.graphics.Bitmap;
import android.os.AsyncTask;

final class ArtistSelectedBackgroundTask extends AsyncTask<Void, Void, Bitmap> {

    final ArtistSelected activity;

    ArtistSelectedBackgroundTask(ArtistSelected activity) {
        super();
        this.activity = activity;
    }

    @Override
    protected final Bitmap doInBackground(Void... params) {
        Bitmap backgroundBitmap;
        // Any exception, out-of-memory error or initializer error becomes a null result, which
        // onPostExecute treats as nothing to show.
        try {
            new ArtworkLoader();
            backgroundBitmap = ArtworkLoader.getArtistBackground(
                    activity.getApplicationContext(), activity.artistName,
                    activity.getWindowManager().getDefaultDisplay());
        } catch (Exception ex) {
            backgroundBitmap = null;
        } catch (OutOfMemoryError e) {
            backgroundBitmap = null;
        } catch (ExceptionInInitializerError e) {
            backgroundBitmap = null;
        }
        return backgroundBitmap;
    }

    @Override
    protected final void onPostExecute(Bitmap result) {
        try {
            if (result != null) {
                // View.setBackground exists only from Jelly Bean on, so older releases use
                // setBackgroundDrawable.
                if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN)
                    activity.background.setBackgroundDrawable(new BitmapBackgroundDrawable(result));
                else
                    activity.background.setBackground(new BitmapBackgroundDrawable(result));
            }
        } catch (Exception ex) {

        }
    }
}
