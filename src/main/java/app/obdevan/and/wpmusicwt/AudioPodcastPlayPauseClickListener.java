/*
 * Toggles the podcast on a tap. It decides from the playback service's own playing state, not from
 * the button, and then sets the button to match.
 */
package app.obdevan.and.wpmusicwt;

import android.view.View;

final class AudioPodcastPlayPauseClickListener implements View.OnClickListener {

    private final PodcastActivity activity;

    AudioPodcastPlayPauseClickListener(PodcastActivity podcastActivity) {
        activity = podcastActivity;
    }

    public final void onClick(View view) {
        if (activity.playbackService.isPlaying()) {
            activity.playbackService.pause();
            // The button shows paused exactly when the service has just been told to pause.
            activity.playPauseButton.setPaused(true);
        } else {
            activity.playbackService.play();
            activity.playPauseButton.setPaused(false);
        }
    }
}
