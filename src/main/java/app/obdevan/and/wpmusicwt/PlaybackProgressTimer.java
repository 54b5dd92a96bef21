/*
 * A 60-second countdown that ticks every second to refresh the player screen from the playback
 * service. When it finishes, it starts the activity's hideTask.
 */
package app.obdevan.and.wpmusicwt;

import android.os.CountDownTimer;

final class PlaybackProgressTimer extends CountDownTimer {
	final PlayerActivityIntent activity;

	PlaybackProgressTimer(final PlayerActivityIntent activity) {
		super(60000, 1000);
		this.activity = activity;

	}

	public final void onFinish() {
		activity.hideTask.start();
	}

	/**
	 * Nothing changes until the service reports it is prepared. The seek bar progress and elapsed
	 * text update only while the activity is active, and remaining time is duration minus
	 * position, for example 200000 - 50000 = 150000 ms.
	 */
	public final void onTick(long millisUntilFinished) {
		if (activity.playbackService.isPrepared()) {
			int pos = activity.playbackService.getPosition();

			// activity.position is set to the track duration here, not to the current position.
			activity.position = activity.playbackService.getDuration();
			activity.seekBar.setMax(activity.position);

			if (activity.active) {
				activity.seekBar.setProgress(pos);
				activity.currentPosText.setText(MusicLibraryUtils
						.formatTime(pos));

			}
			activity.playPauseButton.setPlaying(!(activity.playbackService.isPlaying()));
			activity.durationText.setText(MusicLibraryUtils
					.formatRemainingTime((activity.position - pos)));

		}

	}

}
