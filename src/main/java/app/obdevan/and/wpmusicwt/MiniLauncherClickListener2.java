package app.obdevan.and.wpmusicwt;

import android.content.Intent;
import android.view.View;

final class MiniLauncherClickListener2 implements View.OnClickListener {
    private final PodcastActivity activity;

    MiniLauncherClickListener2(PodcastActivity podcastActivity) {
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
