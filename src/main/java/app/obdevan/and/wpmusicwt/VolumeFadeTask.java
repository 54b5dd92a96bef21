/*
 * Pulses the battery button by lowering its alpha every 100 ms, restarting the countdown each time
 * it finishes.
 */
package app.obdevan.and.wpmusicwt;

import android.os.CountDownTimer;

final class VolumeFadeTask extends CountDownTimer {
    private final PlayerActivity activity;
    private int alpha = 0xFF;

    VolumeFadeTask(PlayerActivity activity) {
        super(25500, 100);
        this.activity = activity;
    }

    public final void onFinish() {
        activity.volumeFadeTask.start();
    }

    public final void onTick(long millisUntilFinished) {
        // Starting from 255, alpha steps 239, 223, and so on down to 15; the next step gives -1,
        // which wraps to 255, so one cycle is sixteen ticks.
        alpha = alpha - 0x10;
        if (alpha < 0x0) {
            alpha = 0xFF;
        }
        activity.batteryButton.setAlpha(alpha);
    }
}
