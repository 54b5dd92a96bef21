/*
 * Connects SCloudHome to the playback service. On connect it takes the service from the
 * PlaybackBinder, starts sleepTimer and registers serviceChangeReceiver for the SERVICECHANGE
 * action. On disconnect it clears both the service and this connection on home.
 */
package app.obdevan.and.wpmusicwt;

import android.content.ComponentName;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.IBinder;

final class SCloudHomeServiceConnection
    implements ServiceConnection {

    final SCloudHome home;

    SCloudHomeServiceConnection(SCloudHome scloudhome) {
        home = scloudhome;
    }

    public final void onServiceConnected(ComponentName componentname, IBinder ibinder) {
        // The binder must be a PlaybackBinder, or the cast throws ClassCastException.
        home.playbackService = ((PlaybackBinder)ibinder).getService();
        home.sleepTimer.start();
        home.registerReceiver(home.serviceChangeReceiver, new IntentFilter("app.obdevan.and.wpmusicwt.SERVICECHANGE"));
    }

    public final void onServiceDisconnected(ComponentName componentname) {
        home.playbackService = null;
        home.serviceConnection = null;
    }
}
