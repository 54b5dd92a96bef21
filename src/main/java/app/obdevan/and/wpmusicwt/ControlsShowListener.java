package app.obdevan.and.wpmusicwt;

import android.view.animation.Animation;

/**
 * Starts the hide countdown once the bottom controls have slid in.
 */
final class ControlsShowListener implements Animation.AnimationListener {
	final VideoPlayer videoPlayer;

	ControlsShowListener(VideoPlayer videoPlayer) {
		this.videoPlayer = videoPlayer;
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		videoPlayer.controlsTimer.start();
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}

	@Override
	public final void onAnimationStart(Animation animation) {
	}
}
