/*
 * After 30 seconds, starts a StreamInfoTask to refresh the track info and then starts the
 * activity's progressTimer.
 */
package app.obdevan.and.wpmusicwt;

import android.os.CountDownTimer;

final class RefreshTimer extends CountDownTimer {
    /**
     * A countdown timer to invoke a track refresh after 30sec
     */

    @Override
    public final void onFinish() {
        new StreamInfoTask(activity).execute();
        activity.progressTimer.start();
    }

    @Override
    public final void onTick(long millisUntilFinished) {
    }

    final RadioActivity activity;
    RefreshTimer(RadioActivity activity) {
        super(30000, 1000);
        this.activity = activity;
    }

}
