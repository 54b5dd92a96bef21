/*
 * Three-second countdown that, when it finishes, slides the activity's now-playing bar up by 100
 * pixels over half a second and then lets its listener hide it. Its ticks do nothing.
 */
package app.obdevan.and.wpmusicwt;

import android.os.CountDownTimer;
import android.view.View;
import android.view.animation.TranslateAnimation;

final class HideBarTimer extends CountDownTimer {

	final PodcastActivity activity;

	HideBarTimer(PodcastActivity podcastActivity) {
		super(3000L, 1000L);
		activity = podcastActivity;
	}

	public final void onFinish() {
		// slide the bar up out of view, then hide it
		TranslateAnimation hideAnimation = new TranslateAnimation(0.0F, 0.0F,
				0.0F, -100F);
		hideAnimation.setDuration(500L);
		hideAnimation
				.setAnimationListener(new HideBarAnimationListener(this));
		// Only a visible bar is animated, so an already hidden bar is not slid again.
		if (activity.nowPlayingBar.getVisibility() == View.VISIBLE)
			activity.nowPlayingBar.startAnimation(hideAnimation);
	}

	public final void onTick(long millisUntilFinished) {
	}
}
