/*
 * Click listener that opens the MiniLauncher screen from the podcast player, starting it through
 * the PodcastActivity it was given.
 */
package app.obdevan.and.wpmusicwt;

import android.content.Intent;
import android.view.View;

final class AudioPodcastMiniLauncherClickListener implements View.OnClickListener {
    /**
     * Set once in the constructor and used both to build and to start the intent.
     */
    private final PodcastActivity activity;

    AudioPodcastMiniLauncherClickListener(PodcastActivity podcastActivity) {
        activity = podcastActivity;
    }

    /**
     * Opens MiniLauncher, using the application context to build the intent.
     */
    public final void onClick(View view) {
        activity.startActivity(new Intent(activity.getApplicationContext(),
                MiniLauncher.class));
    }
}
