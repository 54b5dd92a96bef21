/*
 * Starts the settings activity's hide timer when its animation ends. Start and repeat events are
 * ignored, so the timer runs only after the animation has finished.
 */
package app.obdevan.and.wpmusicwt;

import android.view.animation.Animation;

final class SettingsAnimationListener implements Animation.AnimationListener {
    final SettingsActivity activity;
    
    SettingsAnimationListener(SettingsActivity activity) {
       this.activity = activity;
    }
    public final void onAnimationEnd(Animation animation) {
       this.activity.hideTimer.start();
    }
    public final void onAnimationRepeat(Animation animation) {
    }
    public final void onAnimationStart(Animation animation) {
    }

 }
