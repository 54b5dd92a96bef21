/*
 * Downloads an album background for the current artist on a worker thread and shows it in the
 * player's background switcher. The first execute argument is passed to downloadAlbumBackground,
 * and the second is the key the result belongs to. A null first argument, an exception or an
 * out-of-memory error falls back to a blank bitmap sized to the display.
 */
package app.obdevan.and.wpmusicwt;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.view.Display;
import android.view.View;

/**
 * Handles displaying artist background
 */
final class LoadTrackTask extends AsyncTask<String, Void, Bitmap> {
    private final PlayerActivity activity;
    private String artKey;

    LoadTrackTask(PlayerActivity activity) {
        this.activity = activity;
    }

    protected final Bitmap doInBackground(String... params) {
        Display display = activity.getWindowManager().getDefaultDisplay();
        Bitmap result = null;
        try {
            if (params[0] != null) {
                // artKey stays null when params[0] is null; onPostExecute then throws on
                // equalsIgnoreCase, and its catch only shows the dot button.
                artKey = params[1];
                result = new ArtworkLoader()
                        .downloadAlbumBackground(activity.getApplicationContext(), activity.currentArtist,
                        params[0], display);

            }
        } catch (Exception error) {

            result = null;
        } catch (OutOfMemoryError e) {

            result = null;
        }
        if (result == null) {
            new ArtworkLoader();
            activity.getApplicationContext();
            result = ArtworkLoader.createBlankBitmap(activity.getWindowManager()
                    .getDefaultDisplay());
        }
        return result;
    }

    protected final void onPostExecute(Bitmap result) {
        if (activity.backgroundSwitcher != null) {
            try {
                // The image is applied only when the key still matches the current artist,
                // ignoring case, so a download for an earlier artist is discarded; the dot button
                // is shown either way.
                if (artKey.equalsIgnoreCase(activity.currentArtist)) {
                    activity.backgroundSwitcher.setImageDrawable(new BitmapDrawable(
                            activity.getResources(), result));
                }
                PlayerActivity.clearActivityResultFlag(activity);
                activity.lyricsDotButton.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                activity.lyricsDotButton.setVisibility(View.VISIBLE);
            }
        }
    }
}
