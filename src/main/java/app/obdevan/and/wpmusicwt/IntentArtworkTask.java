/*
 * Fetches the current artist's background on a worker thread for the intent player and shows it in
 * the background switcher. onPreExecute hides the dot button. onPostExecute puts the bitmap, which
 * may be null, on the switcher and shows the dot button only when a bitmap arrived.
 */
package app.obdevan.and.wpmusicwt;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.view.View;

/**
 * Obtains artist background asynchronously.
 */
final class IntentArtworkTask extends AsyncTask<Void, Void, Bitmap> {
    private final PlayerActivityIntent activity;

    IntentArtworkTask(PlayerActivityIntent activity) {
        this.activity = activity;
    }

    /**
     * Unlike ArtistBackgroundTask, there is no blank fallback: any failure or out-of-memory error returns
     * null.
     */
    protected final Bitmap doInBackground(Void... voids) {
        Bitmap albumArt = null;
        try {
            albumArt = new ArtworkLoader().getArtistBackground(
                    activity.getApplicationContext(), activity.currentArtist,
                    activity.getWindowManager().getDefaultDisplay());
        } catch (Exception e) {

        } catch (OutOfMemoryError e) {

        }
        return albumArt;
    }

    @Override
    protected final void onPreExecute() {
        activity.dotButton.setVisibility(View.INVISIBLE);
    }

    protected final void onPostExecute(Bitmap albumArt) {
        // A null switcher skips the update and leaves the dot button hidden.
        if (activity.backgroundSwitcher != null) {
            try {
                // A null bitmap still goes into a BitmapDrawable and replaces the current image.
                activity.backgroundSwitcher
                        .setImageDrawable(new BitmapDrawable(activity
                                .getResources(), albumArt));
                if (albumArt == null) {
                    activity.dotButton.setVisibility(View.INVISIBLE);
                } else {
                    activity.dotButton.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {

            }
        }
    }
}
