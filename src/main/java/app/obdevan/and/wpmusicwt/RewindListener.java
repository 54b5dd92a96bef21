/*
 * A click stops the controls countdown and steps playback back one entry.
 */
package app.obdevan.and.wpmusicwt;

import android.view.View;

/**
 * Plays the previous video of the list.
 */
final class RewindListener implements View.OnClickListener {
	final VideoPlayer videoPlayer;

	RewindListener(VideoPlayer videoPlayer) {
		this.videoPlayer = videoPlayer;
	}

	@Override
	public final void onClick(View view) {
		videoPlayer.controlsTimer.cancel();
		// At index 0 this passes -1 to playAt.
		videoPlayer.playAt(videoPlayer.currentIndex - 1);
	}
}
