/*
 * Starts volumeBarTimer when the attached animation ends, so the countdown begins only after the
 * animation has played; start and repeat events are ignored.
 */
package app.obdevan.and.wpmusicwt;

import android.view.animation.Animation;

final class TickerAnimationListener implements Animation.AnimationListener {
	
	final MainHome home;
	
	TickerAnimationListener(final MainHome home) {
		this.home = home;
	}
	
	@Override
	public final void onAnimationStart(Animation animation) {}

	@Override
	public final void onAnimationEnd(Animation animation) {
		home.volumeBarTimer.start();		
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {}
}
