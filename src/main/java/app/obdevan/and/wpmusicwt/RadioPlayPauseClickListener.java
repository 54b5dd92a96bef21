/*
 * Click handler that flips the radio's playback service between playing and paused and keeps the
 * play/pause toggle in step.
 */
package app.obdevan.and.wpmusicwt;

import android.view.View;

final class RadioPlayPauseClickListener implements View.OnClickListener {
    /**
     * Toggles play/pause and updates the Play/Pause button
     */
    @Override
    public final void onClick(View v) {
        if (activity.playbackService.isPlaying()) {
            activity.playbackService.pause();
            // The toggle is checked while paused and unchecked while playing, the reverse of the
            // service state.
            activity.playPauseButton.setChecked(true);
        } else {
            activity.playbackService.play();
            activity.playPauseButton.setChecked(false);
        }
    }
    
    final RadioActivity activity;
    RadioPlayPauseClickListener(RadioActivity activity) {
        this.activity = activity;
    }

}
