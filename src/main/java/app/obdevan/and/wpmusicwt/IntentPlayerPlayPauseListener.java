/*
 * Toggles playback on the player screen's service and flips the button to match: toggled means
 * paused, so pausing sets it on and playing sets it off.
 */
package app.obdevan.and.wpmusicwt;

import android.view.View;

final class IntentPlayerPlayPauseListener implements View.OnClickListener {
    private final PlayerActivityIntent activity;

    IntentPlayerPlayPauseListener(PlayerActivityIntent activity) {
        this.activity = activity;
    }

    public final void onClick(View v) {
        if (activity.playbackService.isPlaying()) {
            activity.playbackService.pause();
            activity.playPauseButton.setToggled(true);
        } else {
            activity.playbackService.play();
            activity.playPauseButton.setToggled(false);
        }
    }
}
