/*
 * Any message triggers a stop check. The service releases its media and stops for its last start
 * id only when it is not playing, not transiently paused and not bound, and no end-of-track
 * message 6 is queued.
 */
package app.obdevan.and.wpmusicwt;

import android.os.Handler;
import android.os.Message;

final class ServiceStopHandler extends Handler {
    ServiceStopHandler(PlaybackService service){
        super();
        this.service = service;
    }

    @Override
    public final void handleMessage(Message msg) {
        if (!this.service.isPlaying() && !this.service.transientPause && !this.service.bound && !this.service.handler.hasMessages(6)) {
            this.service.releaseMedia();
            this.service.stopSelf(this.service.lastStartId);
        }
    }

    final PlaybackService service;
}
