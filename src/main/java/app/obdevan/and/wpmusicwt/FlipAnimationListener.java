/*
 * Starts the activity's volume hide timer once an animation ends, so the countdown begins only
 * after the animation has finished.
 */
package app.obdevan.and.wpmusicwt;

import android.view.animation.Animation;

final class FlipAnimationListener implements Animation.AnimationListener {
	final PlayerActivity activity;
	FlipAnimationListener(final PlayerActivity activity) {this.activity = activity;}
	
	public final void onAnimationEnd(final Animation animation) {
		this.activity.volumeHideTimer.start();
	}

	public final void onAnimationRepeat(final Animation animation) {}

	public final void onAnimationStart(final Animation animation) {}
}
