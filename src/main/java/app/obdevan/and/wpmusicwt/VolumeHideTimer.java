/*
 * Waits three seconds, then slides the top control bar up 100 pixels over 500 ms; SlideOutListener
 * hides it when the slide ends, and onTick does nothing.
 */
package app.obdevan.and.wpmusicwt;

import android.os.CountDownTimer;
import android.view.View;
import android.view.animation.TranslateAnimation;

final class VolumeHideTimer extends CountDownTimer {
    final PlayerActivity activity;

    VolumeHideTimer(PlayerActivity activity) {
        super(3000, 1000);
        this.activity = activity;
    }

    public final void onFinish() {
        TranslateAnimation slideUp = new TranslateAnimation(0, 0, 0, -100);
        slideUp.setDuration(500);
        slideUp.setAnimationListener(new SlideOutListener(this));
        // The slide runs only while the bar is visible, so an already hidden bar is not animated.
        if (activity.topControlBar.getVisibility() == View.VISIBLE) {
            activity.topControlBar.startAnimation(slideUp);
        }
    }

    public final void onTick(long ms) { /* No-op */
    }
}
