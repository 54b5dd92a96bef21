package app.obdevan.and.wpmusicwt;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class MediaMountReceiver extends BroadcastReceiver {
    MediaMountReceiver(PlaybackService service){
        super();
        this.service = service;
    }
    
    @Override
    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();

		// On eject, media is released before the mounted flag is cleared, so nothing keeps using
		// the card.
		if (action.equals(Intent.ACTION_MEDIA_EJECT)) {
            // no media mounted - so release anything that might be using it
            this.service.releaseMedia();
            this.service.mediaMounted = false;
            intent.getData().getPath();
            this.service.onMediaEjected();

		} else if (action.equals(Intent.ACTION_MEDIA_MOUNTED)) {
            // If reading the card id throws, the error is logged and the previous id stays.
            // Reloading the saved queue and the broadcasts still run.
            this.service.mountCount++;
            try {
                this.service.cardId = this.service.getCardId();
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            this.service.refreshQueue();

            this.service.mediaMounted = true;

            // notify listeners that the queue and metadata changed
            this.service.broadcastAction("app.obdevan.and.wpmusicwt.queuechanged");
            this.service.broadcastAction("app.obdevan.and.wpmusicwt.metachanged");
		}
    }
    
    final PlaybackService service;

}
