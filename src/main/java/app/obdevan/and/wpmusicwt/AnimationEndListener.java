/*
 * Starts the owning RadioActivity's volumeHideTimer whenever the watched animation ends; the start
 * and repeat callbacks do nothing.
 */
package app.obdevan.and.wpmusicwt;

import android.view.animation.Animation;

final class AnimationEndListener implements Animation.AnimationListener {

    @Override
    public final void onAnimationEnd(Animation animation) {
        activity.volumeHideTimer.start();
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }

    final RadioActivity activity;
    AnimationEndListener(RadioActivity activity) {
        this.activity = activity;
    }

}
