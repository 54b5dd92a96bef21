/*
 * After thirty seconds, starts a background ShoutcastScrapeTask for the service's stream. That
 * task restarts the service's scrapeTimer, which makes the polling repeat.
 */
package app.obdevan.and.wpmusicwt;

import android.os.CountDownTimer;

final class ScrapeTimer extends CountDownTimer {
    ScrapeTimer(PlaybackService service){
        super(30000, 1000);
        this.service = service;
    }

    @Override
    public final void onFinish() {
        new ShoutcastScrapeTask(this.service).execute();
    }

    @Override
    public final void onTick(long millisUntilFinished) {
        return;
    }
    
    final PlaybackService service;

}
