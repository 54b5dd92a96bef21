/*
 * Toggles playback from the top bar's play/pause button and restarts the idle countdown.
 */
package app.obdevan.and.wpmusicwt;

import android.view.View;

final class TopBarPlayPauseClickListener implements View.OnClickListener {	
	TopBarPlayPauseClickListener(MediaActivity activity){
		this.activity = activity;
    }
	
	final MediaActivity activity;
	
	@Override
	public final void onClick(View v) {
		// Does nothing until the playback service is bound.
		if (activity.playbackService == null) return;
		if (activity.playbackService.isPlaying()) {
			activity.playbackService.pause();
			// The argument is the opposite of the new playing state, as in SleepTimer's
			// setPlaying(!isPlaying()).
			activity.playPauseButton.setPlaying(true);
		} else {
			activity.playbackService.play();
			activity.playPauseButton.setPlaying(false);
		}
		
		activity.hideTimer.cancel();
		activity.hideTimer.start();
	}
}
