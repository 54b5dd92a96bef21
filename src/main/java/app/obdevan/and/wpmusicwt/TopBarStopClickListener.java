/*
 * A tap stops playback through the bound service and then restarts hideTimer.
 */
package app.obdevan.and.wpmusicwt;

import android.view.View;

/**
 * Stops playback and restarts the idle countdown.
 */
final class TopBarStopClickListener implements View.OnClickListener {
	TopBarStopClickListener(MediaActivity activity){
		this.activity = activity;
    }
	
	final MediaActivity activity;

	@Override
	public final void onClick(View v) {
		// Before the service is bound, a tap does nothing, not even the timer restart.
		if (activity.playbackService == null) return;
		activity.playbackService.stop(false);
		
		activity.hideTimer.cancel();
		activity.hideTimer.start();
	}
}
