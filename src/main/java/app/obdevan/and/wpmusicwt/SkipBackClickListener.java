package app.obdevan.and.wpmusicwt;

import android.view.View;

/**
 * Goes back to the previous track and restarts the idle countdown.
 */
final class SkipBackClickListener implements View.OnClickListener {
	final MediaActivity activity;

	SkipBackClickListener(final MediaActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final View v) {
		activity.playbackService.previous();

		activity.hideTimer.cancel();
		activity.hideTimer.start();
	}
}
