/*
 * Connection callbacks for RadioBrowser's binding to the playback service. On connect it stores
 * the service taken from the binder, starts the browser's sleep timer and registers the
 * service-change receiver. On disconnect it clears both the service and the connection fields on
 * the browser.
 */
package app.obdevan.and.wpmusicwt;

import android.content.ComponentName;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.IBinder;

final class BrowserServiceConnection implements
        ServiceConnection {

    @Override
    public final void onServiceConnected(ComponentName name,
            IBinder binder) {
        // The cast expects a PlaybackBinder; any other binder type throws ClassCastException here.
        browser.playbackService = ((PlaybackBinder) binder)
                .getService();
        browser.sleepTimer.start();
        browser.registerReceiver(browser.serviceChangeReceiver, new IntentFilter(
                "app.obdevan.and.wpmusicwt.SERVICECHANGE"));
    }

    @Override
    public final void onServiceDisconnected(ComponentName name) {
        browser.playbackService = null;
        browser.serviceConnection = null;
    }

final RadioBrowser browser;
    BrowserServiceConnection(RadioBrowser browser) {
        this.browser = browser;
    }
}
