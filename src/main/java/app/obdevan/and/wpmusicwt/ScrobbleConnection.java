/*
 * When the scrobbling service binds, stores it on the service reached through the task and
 * immediately sends the current track and artist as now playing. On disconnect the stored
 * reference is set to null until the next connection.
 */
package app.obdevan.and.wpmusicwt;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class ScrobbleConnection implements ServiceConnection {
    ScrobbleConnection(PlaybackScrobbleTask task){
        this.task = task;
    }

    @Override
    public final void onServiceConnected(ComponentName classname, IBinder obj) {
        this.task.service.scrobbler = ((ScrobblingBinder) obj).getService();
        this.task.service.scrobbler.sendNowPlaying(this.task.service.getTrackName().toString(), this.task.service.getArtistName().toString());
    }

    @Override
    public final void onServiceDisconnected(ComponentName classname) {
        this.task.service.scrobbler = null;
    }

    final PlaybackScrobbleTask task;
}
