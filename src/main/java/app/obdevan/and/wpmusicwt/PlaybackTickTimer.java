/*
 * Refreshes the home playback display once a second for up to a minute, then calls
 * pollTask.start() when the minute ends.
 */
package app.obdevan.and.wpmusicwt;

import android.os.CountDownTimer;

final class PlaybackTickTimer extends CountDownTimer {

	final MainHome home;

	PlaybackTickTimer(final MainHome home) {
		super(60000, 1000);
		this.home = home;
	}

	@Override
	public final void onFinish() {
		home.pollTask.start();
	}

	@Override
	public final void onTick(long arg0) {
		// Does nothing until the service is bound and active.
		if(home.playbackService != null) {
			if(home.playbackService.isActive()) {
				switch(PlaybackService.getPlaybackType()) {
				case 0: 
					home.historyTime.setText(MusicLibraryUtils.formatTime(home.playbackService.getPosition()));
					break;
				default: home.historyTime.setText("");
				}
				// A paused player shows no time, overriding the position that was just set.
				if(home.playbackService.isPlaying())
					home.playPause.setPaused(false);
				else {
					home.historyTime.setText("");
					home.playPause.setPaused(true);
				}
			}
		}
	}

}
