/*
 * Once a second for 60 seconds, refreshes the VideoPlayer seek bar, position label, remaining-time
 * label and play/pause state; when the run ends it starts the player's seekUpdater.
 */
package app.obdevan.and.wpmusicwt;

import android.os.CountDownTimer;

final class VideoProgressTimer extends CountDownTimer {
            final VideoPlayer videoPlayer;

    VideoProgressTimer(VideoPlayer videoPlayer) {
            super(60000, 1000);
            this.videoPlayer = videoPlayer;
        }
        public final void onFinish() {
            videoPlayer.seekUpdater.start();
        }

        public final void onTick(long millisUntilFinished) {
            if (this.videoPlayer.videoView != null) {
                int currentPosition = this.videoPlayer.videoView.getCurrentPosition();
                int duration = this.videoPlayer.videoView.getDuration();
                // The max follows the duration on each tick, so progress is in milliseconds; for
                // example, at 30000 of 90000 ms the remaining time passed on is 60000.
                this.videoPlayer.seekBar.setMax(duration);
                this.videoPlayer.seekBar.setProgress(currentPosition);
                this.videoPlayer.positionText.setText(MusicLibraryUtils.formatTime(currentPosition));
                this.videoPlayer.durationText.setText(MusicLibraryUtils.formatRemainingTime(duration - currentPosition));
                this.videoPlayer.playPauseButton.setPaused(!this.videoPlayer.videoView.isPlaying());
            }
        }
    }
