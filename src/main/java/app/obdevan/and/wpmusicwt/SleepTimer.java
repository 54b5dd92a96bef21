package app.obdevan.and.wpmusicwt;

import android.app.Activity;
import android.os.CountDownTimer;

/**
 * Keeps the top bar's play/pause button in step with the service once a second while the screen
 * is up, and starts itself again when it runs out. MediaActivity cancels it in onPause.
 */
final class SleepTimer extends CountDownTimer {

	final Activity activity;

	SleepTimer(Activity activity, long millis) {
		super(millis, 1000);
		this.activity = activity;
	}

	@Override
	public final void onTick(long millisUntilFinished) {
		if (activity instanceof MediaActivity) {
			MediaActivity screen = (MediaActivity) activity;
			// Nothing to show before the service is bound or on a screen without the top bar.
			if (screen.playbackService != null && screen.playPauseButton != null)
				screen.playPauseButton.setPlaying(!screen.playbackService.isPlaying());
		}
	}

	@Override
	public final void onFinish() {
		start();
	}
}
