/*
 * Handed to binding clients so that a caller in the same process gets the PlaybackService object
 * directly through getService.
 */
package app.obdevan.and.wpmusicwt;

import android.os.Binder;

public final class PlaybackBinder extends Binder {

    public PlaybackBinder(PlaybackService service){
        super();
        this.service = service;
    }
    
    public final PlaybackService getService(){
        return this.service;
    }
    
    final PlaybackService service;

}
