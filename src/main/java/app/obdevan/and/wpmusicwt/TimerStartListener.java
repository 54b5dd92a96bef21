/*
 * Starts the intent player's volumeTimer countdown when the animation it is attached to finishes,
 * so the timer runs only after the animation; animation start and repeat events do nothing.
 */
package app.obdevan.and.wpmusicwt;

import android.view.animation.Animation;

final class TimerStartListener implements Animation.AnimationListener {
    private final PlayerActivityIntent activity;

    TimerStartListener(PlayerActivityIntent activity) {
        this.activity = activity;
    }

    public final void onAnimationEnd(Animation animation) {
        activity.volumeTimer.start();
    }

    public final void onAnimationRepeat(Animation animation) { /* No-op */
    }

    public final void onAnimationStart(Animation animation) { /* No-op */
    }
}
