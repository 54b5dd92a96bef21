/*
 * When the scrobbling service binds, stores it on the playback service and sends a love for the
 * current track and artist. Disconnects are ignored, so the stored reference keeps its last value.
 */
package app.obdevan.and.wpmusicwt;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class ScrobbleServiceConnection implements ServiceConnection {
    ScrobbleServiceConnection(PlaybackService service){
        this.service = service;
    }

    @Override
    public final void onServiceConnected(ComponentName classname, IBinder obj) {
        this.service.scrobbler = ((ScrobblingBinder) obj).getService();
        this.service.scrobbler.sendLove(this.service.getTrackName().toString(), this.service.getArtistName().toString());
    }

    @Override
    public final void onServiceDisconnected(ComponentName classname) {
        return;
    }

    final PlaybackService service;
}
