/*
 * Hides the activity's top control bar once the slide-out animation started by RadioSlideOutTimer
 * ends. It reaches the activity through that timer.
 */
package app.obdevan.and.wpmusicwt;

import android.view.View;
import android.view.animation.Animation;

final class HideOnAnimationEndListener implements
        Animation.AnimationListener {
    @Override
    public final void onAnimationEnd(Animation animation) {
        timer.activity.topControlBar.setVisibility(View.GONE);
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }

    final RadioSlideOutTimer timer;
    HideOnAnimationEndListener(RadioSlideOutTimer timer) {
        this.timer = timer;
    }

}
