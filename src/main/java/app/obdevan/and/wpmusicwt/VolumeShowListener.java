package app.obdevan.and.wpmusicwt;

import android.view.animation.Animation;

/**
 * Starts the volume bar's hide countdown once the bar has slid in.
 */
final class VolumeShowListener implements Animation.AnimationListener {
	final VideoPlayer videoPlayer;

	VolumeShowListener(VideoPlayer videoPlayer) {
		this.videoPlayer = videoPlayer;
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		videoPlayer.volumeHideTimer.start();
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}

	@Override
	public final void onAnimationStart(Animation animation) {
	}
}
