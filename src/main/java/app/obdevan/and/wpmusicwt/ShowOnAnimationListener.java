/*
 * Makes the given view visible both when an animation starts and when it ends, so the view shows
 * while the animation plays and stays shown afterwards.
 */
package app.obdevan.and.wpmusicwt;

import android.view.View;
import android.view.animation.Animation;

final class ShowOnAnimationListener implements Animation.AnimationListener {
	private final View view;
	final PlayerActivity activity;
	ShowOnAnimationListener(final PlayerActivity activity, final View view) {
		this.activity = activity;
		this.view = view;
	}
	
	public final void onAnimationEnd(final Animation animation) {
		this.view.setVisibility(View.VISIBLE);
	}

	public final void onAnimationRepeat(final Animation animation) {}

	public final void onAnimationStart(final Animation animation) {
		this.view.setVisibility(View.VISIBLE);
	}
}
