/*
 * Starts its AccentSelector's hide timer once an animation ends; repeat and start events do
 * nothing.
 */
package app.obdevan.and.wpmusicwt;

import android.view.animation.Animation;

final class AccentAnimationListener implements Animation.AnimationListener {

	final AccentSelector accentSelector;
	
	AccentAnimationListener(
			AccentSelector accentSelector) {
		this.accentSelector = accentSelector;
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		// The countdown begins only after the animation has finished, not when it starts.
		accentSelector.hideTimer.start();
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}

	@Override
	public final void onAnimationStart(Animation animation) {
	}
}
