package app.obdevan.and.wpmusicwt;

import android.view.View;

final class PlayPauseClickListener4 implements View.OnClickListener {

    private final PodcastActivity activity;

    PlayPauseClickListener4(PodcastActivity podcastActivity) {
        activity = podcastActivity;
    }

    /**
     * playbackService must be bound. The button is set to match the new playback state.
     */
    public final void onClick(View view) {
        if (activity.playbackService.isPlaying()) {
            activity.playbackService.pause();
            activity.playPauseButton.setPaused(true);
        } else {
            activity.playbackService.play();
            activity.playPauseButton.setPaused(false);
        }
    }
}
