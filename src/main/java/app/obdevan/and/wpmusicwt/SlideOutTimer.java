/*
 * Waits three seconds, then slides the top control bar 450 pixels upward over half a second if it
 * is still visible. Ticks are ignored, and the animation listener finishes hiding the bar.
 */
package app.obdevan.and.wpmusicwt;

import android.os.CountDownTimer;
import android.view.View;
import android.view.animation.TranslateAnimation;

final class SlideOutTimer extends CountDownTimer {
	
	final MainHome home;
	
	public SlideOutTimer(final MainHome home) {
		super(3000, 1000);
		this.home = home;
	}

	@Override
	public final void onFinish() {
		TranslateAnimation animation = new TranslateAnimation(0, 0, 0, -450);
		animation.setDuration(500);
		animation.setAnimationListener(new SlideOutAnimationListener(this));
		if(home.topControlBar.getVisibility() == View.VISIBLE)
			home.topControlBar.startAnimation(animation);
	}

	@Override
	public final void onTick(long millisUntilFinished) {}

}
