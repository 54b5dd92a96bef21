/*
 * Once a second for 60 seconds, refreshes the podcast player's seek bar, position label,
 * remaining-time label and play/pause state; when the run ends it starts the player's
 * progressUpdater.
 */
package app.obdevan.and.wpmusicwt;

import android.os.CountDownTimer;

final class PodcastProgressTimer extends CountDownTimer {
	final VideoPodcastPlayer podcastPlayer;
    PodcastProgressTimer(VideoPodcastPlayer podcastPlayer) {
            super(60000, 1000);
            this.podcastPlayer = podcastPlayer;
        }
        public final void onFinish() {
            this.podcastPlayer.progressUpdater.start();
        }

        public final void onTick(long millisUntilFinished) {
            // The tick does nothing while there is no video view.
            if (this.podcastPlayer.videoView != null) {
                int currentPosition = this.podcastPlayer.videoView.getCurrentPosition();
                int duration = this.podcastPlayer.videoView.getDuration();
                // The max is reset on every tick, so the bar follows the current duration in
                // milliseconds. For example, at 65000 of 200000 ms the progress is 65000 and
                // formatRemainingTime receives 135000.
                this.podcastPlayer.seekBar.setMax(duration);
                this.podcastPlayer.seekBar.setProgress(currentPosition);
                this.podcastPlayer.positionText.setText(MusicLibraryUtils.formatTime(currentPosition));
                this.podcastPlayer.durationText.setText(MusicLibraryUtils.formatRemainingTime(duration - currentPosition));
                this.podcastPlayer.playPauseButton.setPaused(!this.podcastPlayer.videoView.isPlaying());
            }
        }
    }
