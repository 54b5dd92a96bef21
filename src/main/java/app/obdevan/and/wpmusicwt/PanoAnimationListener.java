/*
 * Starts MediaActivity's hideTimer whenever an animation this listener is attached to ends; start
 * and repeat events do nothing.
 */
package app.obdevan.and.wpmusicwt;

import android.view.animation.Animation;

final class PanoAnimationListener implements Animation.AnimationListener {
	PanoAnimationListener(MediaActivity activity){
		this.activity = activity;
    }
	
	final MediaActivity activity;

	@Override
	public final void onAnimationEnd(Animation arg0) {
		activity.hideTimer.start();
	}
	
	@Override
	public final void onAnimationRepeat(Animation arg0) {}

	@Override
	public final void onAnimationStart(Animation arg0) {}
}
