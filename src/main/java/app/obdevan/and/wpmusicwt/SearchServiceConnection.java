/*
 * Links SearchActivity to the playback service. On connect, it stores the service taken from the
 * PlaybackBinder, starts the sleep timer and registers serviceChangeReceiver for the SERVICECHANGE
 * broadcast. On disconnect, it clears both the service and the connection references.
 */
package app.obdevan.and.wpmusicwt;

import android.content.ComponentName;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.IBinder;

/* Klasa obsługuje połączenie usługi */
final class SearchServiceConnection implements ServiceConnection {
    final SearchActivity activity;

    SearchServiceConnection(SearchActivity activity) {
        this.activity= activity;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        activity.playbackService = ((PlaybackBinder) service).getService();

        activity.sleepTimer.start();

        // powiadomienie o zmianie usługi
        activity.registerReceiver(activity.serviceChangeReceiver,
                new IntentFilter("app.obdevan.and.wpmusicwt.SERVICECHANGE"));
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        activity.playbackService= null;
        activity.serviceConnection= null;
    }
}
