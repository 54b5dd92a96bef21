/*
 * Toggles playback based on the service's current state and updates the play/pause control to
 * match. After each click it restarts volumeBarTimer from its full length.
 */
package app.obdevan.and.wpmusicwt;

import android.view.View;

final class PlayPauseClickListener implements
		View.OnClickListener {
	
	final MainHome home;
	
	PlayPauseClickListener(final MainHome home) {
		this.home = home;
	}
	
	@Override
	public final void onClick(View paramView) {
		if(home.playbackService.isPlaying()) {
			home.playbackService.pause();
			home.playPause.setPaused(true);
		} else {
			home.playbackService.play();
			home.playPause.setPaused(false);
		}
		home.volumeBarTimer.cancel();
		home.volumeBarTimer.start();
	}

}
