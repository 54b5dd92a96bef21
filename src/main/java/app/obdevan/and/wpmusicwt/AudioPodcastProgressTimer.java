/*
 * Polls once a second, copying the playback service's position and duration into the podcast
 * activity. It then refreshes the seek bar, the time labels, the play/pause button and the loading
 * view. The timer spans a minute and restarts itself from onFinish, so it keeps ticking until it
 * is cancelled. Nothing changes until the service reports it is prepared.
 */
package app.obdevan.and.wpmusicwt;

import android.os.CountDownTimer;
import android.view.View;

final class AudioPodcastProgressTimer extends CountDownTimer {

	private final PodcastActivity activity;

	AudioPodcastProgressTimer(PodcastActivity podcastActivity) {
		// A 60000 span with 1000 ticks; the span only sets how often onFinish restarts it.
		super(60000L, 1000L);
		activity = podcastActivity;
	}

	public final void onFinish() {
		activity.progressTimer.start();
	}

	public final void onTick(long millisUntilFinished) {
		if (activity.playbackService.isPrepared()) {
			activity.playPauseButton.setDimmed(false);
			activity.playPauseButton.setOnClickListener(activity.clickListener);
			activity.position = activity.playbackService
					.getPosition();
			activity.duration = activity.playbackService
					.getDuration();
			// leave the seek bar alone while the user drags it
			if (!activity.seeking) {
				activity.seekBar.setMax(activity.duration);
				activity.seekBar
						.setProgress(activity.position);
				activity.seekBar.setEnabled(true);
				activity.currentTimeText.setText(MusicLibraryUtils
						.formatTime(activity.position));
			}
			// A service that is not playing shows the button as paused.
			activity.playPauseButton.setPaused(!activity.playbackService.isPlaying());
			activity.loadingView.setVisibility(View.GONE);
			// Remaining time is duration minus position, e.g. 300000 − 120000 gives 180000.
			activity.remainingTimeText.setText(MusicLibraryUtils
					.formatRemainingTime(activity.duration
							- activity.position));
		}
	}
}
