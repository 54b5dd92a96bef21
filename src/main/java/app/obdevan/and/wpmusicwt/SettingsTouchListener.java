/*
 * Intercepts a touch-down while the activity's top bar is shown. It clears topBarShown, runs
 * hideTimer's onFinish at once and consumes the event. Every other touch returns false and passes
 * through.
 */
package app.obdevan.and.wpmusicwt;

import android.view.MotionEvent;
import android.view.View;

final class SettingsTouchListener implements View.OnTouchListener {
    final SettingsActivity activity;

    SettingsTouchListener(SettingsActivity activity) {
        this.activity= activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Czy powinien być uzbrojony
        if (activity.topBarShown && event.getAction() == MotionEvent.ACTION_DOWN) {
            activity.topBarShown= false;
            activity.hideTimer.onFinish();
            return true;
        }
        return false;
    }
}
