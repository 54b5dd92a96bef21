package app.obdevan.and.wpmusicwt;

import android.os.CountDownTimer;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/**
 * Three seconds after the top bar came in, slides it back up by the 450 px it came down and hides
 * it. A touch on the blank overlay (AnimationTouchListener) finishes it at once.
 */
final class HideTimer extends CountDownTimer implements Animation.AnimationListener {

	final MediaActivity activity;

	HideTimer(MediaActivity activity) {
		super(3000, 1000);
		this.activity = activity;
	}

	@Override
	public final void onFinish() {
		activity.topBarShown = false;
		if (activity.topControlBar != null && activity.topControlBar.getVisibility() == View.VISIBLE) {
			TranslateAnimation slideOut = new TranslateAnimation(0, 0, 0, -450);
			slideOut.setDuration(500);
			slideOut.setAnimationListener(this);
			activity.topControlBar.startAnimation(slideOut);
		}
	}

	@Override
	public final void onTick(long millisUntilFinished) {
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		// A view animation does not move the view, so the bar is hidden once the slide ends.
		activity.topControlBar.setVisibility(View.GONE);
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}

	@Override
	public final void onAnimationStart(Animation animation) {
	}
}
