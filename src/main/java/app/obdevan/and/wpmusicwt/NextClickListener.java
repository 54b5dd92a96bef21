/*
 * Skips to the next track, then restarts volumeBarTimer from its full length by cancelling it
 * before starting it again.
 */
package app.obdevan.and.wpmusicwt;

import android.view.View;

final class NextClickListener implements View.OnClickListener {

	final MainHome home;
	
	NextClickListener(final MainHome home) {
		this.home = home;
	}
	
	@Override
	public final void onClick(View paramView) {
		home.playbackService.next();
		home.volumeBarTimer.cancel();
		home.volumeBarTimer.start();
	}

}
