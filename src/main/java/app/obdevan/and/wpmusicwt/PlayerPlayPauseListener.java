/*
 * On each click, toggles playback through the activity's bound service and sets the button's
 * active state to match: active after pausing, inactive after play starts.
 */
package app.obdevan.and.wpmusicwt;

import android.view.View;

final class PlayerPlayPauseListener implements View.OnClickListener {
    
    PlayerPlayPauseListener(PlayerActivity activity){
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // playbackService must already be bound; the state is read once, before the toggle.
        if (this.activity.playbackService.isPlaying()){
            this.activity.playbackService.pause();
            this.activity.playPauseButton.setActive(true);
        } else {
            this.activity.playbackService.play();
            this.activity.playPauseButton.setActive(false);
        }
    }

    final PlayerActivity activity;

}
