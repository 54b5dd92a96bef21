/*
 * A three-second countdown whose ticks do nothing. When it finishes, it slides the activity's top
 * control bar up 100 pixels over 500 ms, and HideOnAnimationEnd then hides it; a bar that is not
 * visible is left alone.
 */
package app.obdevan.and.wpmusicwt;

import android.os.CountDownTimer;
import android.view.View;
import android.view.animation.TranslateAnimation;

final class IntentPlayerSlideOutTimer extends CountDownTimer {
	final PlayerActivityIntent activity;

	IntentPlayerSlideOutTimer(final PlayerActivityIntent activity) {
		super(3000, 1000);
		this.activity = activity;
	}

	public final void onFinish() {
		TranslateAnimation slideOut = new TranslateAnimation(0f, 0f, 0f,
				-100f);
		slideOut.setDuration(500);
		slideOut.setAnimationListener(new HideOnAnimationEnd(this));

		if (activity.topControlBar.getVisibility() == View.VISIBLE) {
			activity.topControlBar.startAnimation(slideOut);
		}

	}

	public final void onTick(long arg0) {

	}

}
