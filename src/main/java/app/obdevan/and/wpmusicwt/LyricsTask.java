/*
 * Fetches lyrics for a track title on a worker thread and reflects the outcome on the player's
 * lyrics button. The title is kept in a field so StatusReceiver can tell whether a running task
 * already targets the current track. onPostExecute only touches the button while that title still
 * equals activity.currentUrl.
 */
package app.obdevan.and.wpmusicwt;

import android.os.AsyncTask;

/**
 * Obtains lyrics for the current track
 */
final class LyricsTask extends AsyncTask<String, Void, Boolean> {
    private final PlayerActivity activity;
    String title;

    LyricsTask(PlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    protected final Boolean doInBackground(String... params) {
        // The result stays true unless getLyrics returns null or anything throws, including when
        // playbackService is null.
        boolean res = true;
        try {
            title = params[0];
            if (MusicLibraryUtils.getLyrics(activity.getApplicationContext(),
                    activity.currentArtist, title, true,
                    activity.playbackService.getTrackPath()) == null) {
                res = false;
            }

        } catch (Exception e) {
            res = false;
        } catch (OutOfMemoryError e) {
            res = false;
        }

        return res;
    }

    /**
     * After cancellation onPostExecute is not called, so the button is faded out here instead.
     */
    protected final void onCancelled() {
        super.onCancelled();
        try {
            PlayerActivity.fadeOut(activity, activity.lyricsButton);
        } catch (Exception e) {

        }
    }

    protected final void onPreExecute() {
        try {
            // While loading, the button is shown toggled on.
            activity.lyricsButton.setToggled(true);
            PlayerActivity.fadeIn(activity, activity.lyricsButton);
        } catch (Exception e) {

        }
    }

    protected final void onPostExecute(Boolean result) {
        try {
            if (this.title.equals(activity.currentUrl)) {
                // Success fades the button in and clears the toggle; failure fades it out.
                if (result == true) {
                    PlayerActivity.fadeIn(activity, activity.lyricsButton);
                    activity.lyricsButton.setToggled(false);
                } else {
                    PlayerActivity.fadeOut(activity, activity.lyricsButton);
                }
            }
        } catch (Exception e) {

        }

    }
}
