/*
 * Sets the top control bar to GONE when its slide-out animation ends. A view animation does not
 * move the view itself, so without this the bar would reappear in place; start and repeat events
 * are ignored.
 */
package app.obdevan.and.wpmusicwt;

import android.view.View;
import android.view.animation.Animation;

final class SlideOutListener implements Animation.AnimationListener {
    private final VolumeHideTimer timer;

    SlideOutListener(VolumeHideTimer timer) {
        this.timer = timer;
    }

    public final void onAnimationEnd(Animation animation) {
        timer.activity.topControlBar.setVisibility(View.GONE);
    }

    @Override
    public final void onAnimationRepeat(Animation animation) { /* No-op */
    }

    @Override
    public final void onAnimationStart(Animation animation) { /* No-op */
    }
}
