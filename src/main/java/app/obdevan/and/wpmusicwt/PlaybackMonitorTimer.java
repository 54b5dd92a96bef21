/*
 * A 60-second countdown ticking once per second that polls playback and recording state for
 * RadioActivity. When it finishes, it starts the activity's clock timer.
 */
package app.obdevan.and.wpmusicwt;

import android.os.CountDownTimer;
import android.view.View;

final class PlaybackMonitorTimer extends CountDownTimer {
    /**
     * Monitors streaming status and updates time information based on state
     * changes
     */

    @Override
    public final void onFinish() {
        activity.clockTimer.start();
    }

    @Override
    public final void onTick(long millisUntilFinished) {
        // When the service reports playback type 2 and a prepared player, the controls leave their
        // loading state: the progress bar is hidden, play/pause is enabled and recording is
        // allowed.
        if (PlaybackService.getPlaybackType() == 2
                && activity.playbackService
                        .isPrepared()) {
            activity.currentPosView.setText(null);
            activity.playPauseButton.setDimmed(false);
            activity.recordButton.setFilled(false);
            activity.playPauseButton.setEnabled(true);
            activity.progressBar.setVisibility(View.INVISIBLE);
            RadioActivity.enableRecording(activity);
            activity.playPauseButton
                    .setChecked(activity.playbackService.isPlaying() ? false
                            : true);
        }
        // While a recording holds the lock, the position view shows the number of bytes written so
        // far.
        if (activity.recordLocked) {
            activity.currentPosView
                    .setText(activity.poller
                            .getBytesWritten()
                            + "");
        }
    }

    final RadioActivity activity;
    PlaybackMonitorTimer(RadioActivity activity) {
        super(60000, 1000);
        this.activity = activity;
    }

}
