/*
 * Reacts to a media update broadcast in the regular player by refreshing the screen from the
 * intent's extras. When the artist differs from the last one, it either starts a new
 * ArtistBackgroundTask, cancelling the previous one, or, with the otherdata_check preference off,
 * shows a blank background at once. It then copies the album, title and artist extras into the
 * activity and starts a lyrics download when download_lyrics is on and no task for this title
 * exists. Finally it updates the labels and sets the love button from the stored rating.
 */
package app.obdevan.and.wpmusicwt;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.view.View;

/**
 * Handles app media updates (e.g. when a new track is played) during regular
 * playback
 */
final class StatusReceiver extends BroadcastReceiver {
    private final PlayerActivity activity;

    StatusReceiver(PlayerActivity activity) {
        this.activity = activity;
    }

    public final void onReceive(Context context, Intent intent) {
        // Compares the incoming artist with the current one exactly; a missing artist extra is
        // treated as a value of its own.
        String newArtist = intent.getStringExtra("artist");
        if (newArtist == null ? activity.currentArtist != null
                : !newArtist.equals(activity.currentArtist)) {
            // currentTitle is blanked here and set again below from the album extra, while
            // currentUrl receives the title extra.
            activity.currentArtist = intent.getStringExtra("artist");
            activity.currentTitle = "";

            // otherdata_check defaults to true, so without a stored value the artist image is
            // fetched.
            if (activity.preferences.getBoolean("otherdata_check", true)) {
                try {
                    // Cancelling the running task keeps a late result for the previous artist from
                    // replacing the new one.
                    if (activity.albumArtTask != null) {
                        activity.albumArtTask.cancel(true);
                    }
                    activity.lyricsDotButton.setVisibility(View.INVISIBLE);
                    activity.albumArtTask = new ArtistBackgroundTask(activity);
                    // From API 11, execute runs tasks one after another, so the thread pool
                    // executor lets this task run alongside others such as the lyrics download.
                    if (Build.VERSION.SDK_INT >= 11) {
                        activity.albumArtTask.executeOnExecutor(
                                AsyncTask.THREAD_POOL_EXECUTOR);
                    } else {
                        activity.albumArtTask.execute();
                    }
                } catch (Exception e) {

                }
            } else {
                // The blank background is built on the main thread. If that throws or runs out of
                // memory, the switcher, when present, gets a white background colour instead.
                try {
                    new ArtworkLoader();
                    activity.getApplicationContext();
                    Bitmap albumArt = ArtworkLoader
                            .createBlankBitmap(activity.getWindowManager()
                                    .getDefaultDisplay());

                    activity.backgroundSwitcher
                            .setImageDrawable(new BitmapDrawable(activity
                                    .getResources(), albumArt));
                } catch (Exception e) {
                    if (activity.backgroundSwitcher != null) {
                        activity.backgroundSwitcher
                                .setBackgroundColor(android.graphics.Color.WHITE);
                    }
                } catch (OutOfMemoryError e) {
                    if (activity.backgroundSwitcher != null) {
                        activity.backgroundSwitcher
                                .setBackgroundColor(android.graphics.Color.WHITE);
                    }
                }
            }
        }

        // Runs on every broadcast, whether or not the artist changed.
        try {
            PlayerActivity.updateAlbumArt(activity);
        } catch (Exception e) {

        }

        activity.currentTitle = intent.getStringExtra("album");
        activity.currentUrl = intent.getStringExtra("title");
        activity.currentArtist = intent.getStringExtra("artist");
        // download_lyrics defaults to false.
        if (activity.preferences.getBoolean("download_lyrics", false)) {
            RefreshTask refreshTask = activity.refreshTask;
            String key = activity.currentUrl;
            try {
                // Start a new lyrics download unless one for this title exists
                if (refreshTask.activity.lyricsTask == null
                        || !refreshTask.activity.lyricsTask.title.equalsIgnoreCase(key)) {
                    if (refreshTask.activity.lyricsTask != null) {
                        refreshTask.activity.lyricsTask.cancel(true);
                    }
                    refreshTask.activity.lyricsTask = new LyricsTask(refreshTask.activity);
                    if (Build.VERSION.SDK_INT >= 11) {
                        refreshTask.activity.lyricsTask.executeOnExecutor(
                                AsyncTask.THREAD_POOL_EXECUTOR, key);
                    } else {
                        refreshTask.activity.lyricsTask.execute(key);
                    }
                }
            } catch (Exception e) {

            }
        }

        activity.songNameView.setText(activity.currentUrl);
        activity.artistNameView.setText(activity.currentArtist);
        activity.albumNameView.setText(activity.currentTitle);
        try {
            activity.updateTrackLabels();
        } catch (Exception e) {
        }

        // A rating above zero shows the dolove image at alpha 210 of 255. Zero or less, or any
        // exception such as a null playbackService, shows dontlove at alpha 80.
        try {
            int likeState = MusicLibraryUtils.getTrackRating(context, activity.currentArtist,
                    activity.currentTitle, activity.playbackService.getTrackName());
            if (likeState > 0) {
                activity.loveButton.setImageResource(R.drawable.dolove);
                activity.loveButton.setAlpha(210);
            } else {
                activity.loveButton.setImageResource(R.drawable.dontlove);
                activity.loveButton.setAlpha(80);
            }
            // currentTrackId is refreshed only when the rating lookup succeeds.
            activity.currentTrackId = activity.playbackService.getCurrentTrackId();

        } catch (Exception e) {
            activity.loveButton.setImageResource(R.drawable.dontlove);
            activity.loveButton.setAlpha(80);
        }
    }
}
