/*
 * Stops playback with stop(false), then restarts volumeBarTimer from its full length by cancelling
 * it before starting it.
 */
package app.obdevan.and.wpmusicwt;

import android.view.View;

final class StopClickListener implements View.OnClickListener {
	
	final MainHome home;
	
	StopClickListener(final MainHome home) {
		this.home = home;
	}
	
	@Override
	public final void onClick(View paramView) {
		home.playbackService.stop(false);
		home.volumeBarTimer.cancel();
		home.volumeBarTimer.start();
	}

}
