/*
 * Finishes the now-playing bar's slide-out: when the hide animation ends it sets the bar GONE, so
 * the bar gives up its layout space rather than only being moved.
 */
package app.obdevan.and.wpmusicwt;

import android.view.View;
import android.view.animation.Animation;

final class HideBarAnimationListener implements
Animation.AnimationListener {
    private final HideBarTimer timer;

    HideBarAnimationListener(HideBarTimer hideBarTimer) {
        timer = hideBarTimer;
    }

    public final void onAnimationStart(Animation animation) {
    }

    public final void onAnimationEnd(Animation animation) {
        timer.activity.nowPlayingBar.setVisibility(View.GONE);
    }

    public final void onAnimationRepeat(Animation animation) {
    }
}
