/*
 * Loads the current artist's background bitmap on a worker thread and shows it in the player's
 * background switcher. doInBackground first asks ArtworkLoader for the artist image; if that
 * yields null or throws, it builds a blank bitmap sized to the default display. onPreExecute hides
 * the lyrics dot button, and onPostExecute shows it again only for a non-null bitmap.
 */
package app.obdevan.and.wpmusicwt;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.view.View;

/**
 * Handles setting artist background.
 */
final class ArtistBackgroundTask extends AsyncTask<Void, Void, Bitmap> {
    private final PlayerActivity activity;

    ArtistBackgroundTask(PlayerActivity activity) {
        this.activity = activity;
    }

    protected final Bitmap doInBackground(Void... voids) {
        Bitmap albumArt = null;
        try {
            albumArt = new ArtworkLoader().getArtistBackground(
                    activity.getApplicationContext(), activity.currentArtist,
                    activity.getWindowManager().getDefaultDisplay());
        } catch (Exception e) {

        } catch (OutOfMemoryError e) {
        }
        // Fall back to a blank background
        if (albumArt == null) {
            // Errors here, including OutOfMemoryError, are swallowed too, so the result can still
            // be null.
            try {
                new ArtworkLoader();
                activity.getApplicationContext();
                albumArt = ArtworkLoader.createBlankBitmap(activity
                        .getWindowManager().getDefaultDisplay());
            } catch (Exception e) {

            } catch (OutOfMemoryError e) {
            }
        }
        return albumArt;
    }

    protected final void onPreExecute() {
        activity.lyricsDotButton.setVisibility(View.INVISIBLE);
    }

    protected final void onPostExecute(Bitmap albumArt) {
        // With a null switcher the bitmap is dropped and the dot button stays hidden from
        // onPreExecute.
        if (activity.backgroundSwitcher != null) {
            try {
                activity.backgroundSwitcher
                        .setImageDrawable(new BitmapDrawable(activity
                                .getResources(), albumArt));
                if (albumArt == null) {
                    activity.lyricsDotButton.setVisibility(View.INVISIBLE);
                } else {
                    activity.lyricsDotButton.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {

            }
        }
    }
}
