/*
 * Makes the given view invisible when an animation ends, so the view stays on screen while the
 * animation plays.
 */
package app.obdevan.and.wpmusicwt;

import android.view.View;
import android.view.animation.Animation;

final class HideOnEndAnimationListener implements Animation.AnimationListener {
	private final View view;
	final PlayerActivity activity;
	HideOnEndAnimationListener(final PlayerActivity activity, final View view) {
		this.activity = activity;
		this.view = view;
	}
	
	public final void onAnimationEnd(final Animation animation) {
		// INVISIBLE keeps the view's space in the layout, unlike GONE.
		this.view.setVisibility(View.INVISIBLE);
	}

	public final void onAnimationRepeat(final Animation animation) {}

	public final void onAnimationStart(final Animation animation) {}
}
