/*
 * Next-button handler that cancels the pending auto-hide of the controls and asks VideoPlayer to
 * play the entry after currentIndex.
 */
package app.obdevan.and.wpmusicwt;

import android.view.View;

/**
 * Plays the next video of the list.
 */
final class ForwardListener implements View.OnClickListener {
	final VideoPlayer videoPlayer;

	ForwardListener(VideoPlayer videoPlayer) {
		this.videoPlayer = videoPlayer;
	}

	@Override
	public final void onClick(View view) {
		videoPlayer.controlsTimer.cancel();
		videoPlayer.playAt(videoPlayer.currentIndex + 1);
	}
}
