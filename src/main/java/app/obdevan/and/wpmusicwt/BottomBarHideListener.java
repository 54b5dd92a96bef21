/*
 * Animation listener for the video player's bottom bar; only the end of the animation changes
 * anything.
 */
package app.obdevan.and.wpmusicwt;

import android.os.Build;
import android.view.View;
import android.view.animation.Animation;

/**
 * Hides the bottom bar once its slide-out ends, and the navigation bar with it.
 */
final class BottomBarHideListener implements Animation.AnimationListener {
	final VideoPlayer videoPlayer;

	BottomBarHideListener(VideoPlayer videoPlayer) {
		this.videoPlayer = videoPlayer;
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		// GONE rather than INVISIBLE, so the hidden bar also gives up its layout space.
		videoPlayer.bottomBar.setVisibility(View.GONE);
		// SYSTEM_UI_FLAG_HIDE_NAVIGATION exists only from API 14, so older devices keep their
		// navigation bar.
		if (Build.VERSION.SDK_INT >= 14)
			videoPlayer.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
	}

	/**
	 * Repeat and start need no action.
	 */
	@Override
	public final void onAnimationRepeat(Animation animation) {
	}

	@Override
	public final void onAnimationStart(Animation animation) {
	}
}
