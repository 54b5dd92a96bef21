package app.obdevan.and.wpmusicwt;

import android.os.CountDownTimer;

/**
 * Shows how far the sample track has played, in the tapped row's progress text and bar, every half
 * second while it plays. Started when a sample is prepared and cancelled in onPause.
 */
final class SampleTask extends CountDownTimer {
	final RemoteAlbumSelected activity;

	SampleTask(final RemoteAlbumSelected activity) {
		// Runs far longer than any sample; onPause cancels it.
		super(600000L, 500L);
		this.activity = activity;
	}

	@Override
	public final void onTick(final long millisUntilFinished) {
		try {
			if (activity.samplePlayer != null && activity.samplePlayer.isPlaying()) {
				final int position = activity.samplePlayer.getCurrentPosition();
				final int duration = activity.samplePlayer.getDuration();
				activity.progressText.setText(MusicLibraryUtils.formatTime(position) + " / "
						+ MusicLibraryUtils.formatTime(duration));
				if (duration > 0)
					activity.progressSeekbar.setProgress(position / (float) duration);
			}
		} catch (IllegalStateException e) {
			// The player was released between the check and the read.
		}
	}

	@Override
	public final void onFinish() {
	}
}
