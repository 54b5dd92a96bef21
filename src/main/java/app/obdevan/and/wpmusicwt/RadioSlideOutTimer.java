/*
 * After 3 seconds, slides the activity's top control bar up over half a second and leaves hiding
 * it to HideOnAnimationEndListener.
 */
package app.obdevan.and.wpmusicwt;

import android.os.CountDownTimer;
import android.view.animation.TranslateAnimation;

final class RadioSlideOutTimer extends CountDownTimer {
    @Override
    public final void onFinish() {
        // Deltas are absolute pixels: the bar moves from y offset 0 to -100.
        TranslateAnimation anim = new TranslateAnimation(0, 0, 0, -100);
        anim.setDuration(500);
        anim.setAnimationListener(new HideOnAnimationEndListener(this));
        activity.topControlBar.startAnimation(anim);
    }

    @Override
    public final void onTick(long millisUntilFinished) {
    }

    final RadioActivity activity;
    RadioSlideOutTimer(RadioActivity activity) {
        super(3000, 1000);
        this.activity = activity;
    }
}
