/*
 * Binds the recently-added screen to the playback service. On connect it stores the service,
 * starts the owner's sleepTimer and registers the SERVICECHANGE receiver. On disconnect it clears
 * both the service and the connection fields.
 */
package app.obdevan.and.wpmusicwt;

import android.content.ComponentName;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.IBinder;

final class RecentlyAddedServiceConnection implements ServiceConnection {
    final RecentlyAddedSongs owner;

    RecentlyAddedServiceConnection(RecentlyAddedSongs recentlyAddedSongs) {
        owner = recentlyAddedSongs;
    }

    @Override
    public final void onServiceConnected(ComponentName arg0, IBinder binder) {
        // The binder is cast to PlaybackBinder, so a service returning any other binder type would
        // throw here.
        owner.playbackService = ((PlaybackBinder) binder).getService();
        owner.sleepTimer.start();
        owner.registerReceiver(owner.serviceChangeReceiver,
                new IntentFilter("app.obdevan.and.wpmusicwt.SERVICECHANGE"));
    }

    @Override
    public final void onServiceDisconnected(ComponentName arg0) {
        owner.playbackService = null;
        owner.serviceConnection = null;
    }
}
