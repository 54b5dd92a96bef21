/*
 * Hides the overlay as the top control bar starts sliding away, and sets the bar GONE when the
 * slide ends. A view animation alone does not move the view or free its space.
 */
package app.obdevan.and.wpmusicwt;

import android.view.View;
import android.view.animation.Animation;

final class SlideOutAnimationListener implements Animation.AnimationListener {

	final SlideOutTimer timer;
	
	SlideOutAnimationListener(final SlideOutTimer timer) {
		this.timer = timer;
	}
	
	@Override
	public final void onAnimationStart(Animation animation) {
		MainHome.hideOverlay(timer.home);
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		timer.home.topControlBar.setVisibility(View.GONE);
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {}
}
