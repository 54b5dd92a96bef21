package app.obdevan.and.wpmusicwt;

import android.os.CountDownTimer;

/**
 * Updates UI elements (like the seekbar and duration fields) every second
 * during playback. Restarts itself when finished.
 */
final class UpdateTask extends CountDownTimer {
    private final PlayerActivity activity;

    UpdateTask(PlayerActivity activity) {
        super(60000, 1000);
        this.activity = activity;
    }

    public final void onFinish() {
        activity.updateTask.start();
    }

    public final void onTick(long ms) {
        // Any exception, such as an unbound service, skips only this tick.
        try {
            if (activity.playbackService.isPrepared()) {
                int position = activity.playbackService.getPosition();
                // pendingState holds the track duration. It sets the seekbar maximum and feeds the
                // remaining time.
                activity.pendingState = activity.playbackService
                        .getDuration();
                activity.seekBar.setMax(activity.pendingState);
                // When progressUpdatesEnabled is false, the position display is skipped, but the play
                // button and remaining time still refresh.
                if (activity.progressUpdatesEnabled) {
                    activity.seekBar.setProgress(position);
                    activity.currentPositionView.setText(MusicLibraryUtils
                        .formatTime(position));
                }

                activity.playPauseButton
                        .setToggled(!activity.playbackService.isPlaying());
                // Remaining time is duration minus position; for example, 240000 and 90000 give
                // 150000.
                activity.durationView.setText(MusicLibraryUtils
                        .formatRemainingTime(activity.pendingState
                                - position));
            }
        } catch (Exception e) {
        }
    }
}
