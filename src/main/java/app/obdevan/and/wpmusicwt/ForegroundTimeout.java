/*
 * Sixty seconds after start, this cancels the service's notification, takes the service out of the
 * foreground and clears foregroundActive. Ticks do nothing; cancelling the timer earlier keeps the
 * service in the foreground.
 */
package app.obdevan.and.wpmusicwt;

import android.os.CountDownTimer;

final class ForegroundTimeout extends CountDownTimer {
    ForegroundTimeout(PlaybackService service){
        super(60000, 1000);
        this.service = service;
    }

    @Override
    public final void onFinish() {
        this.service.cancelNotification();
        this.service.stopForeground(true);
        this.service.foregroundActive = false;
    }

    @Override
    public final void onTick(long millisUntilFinished) {
        return;
    }
    
    final PlaybackService service;

}
