/*
 * Connects LocationSelector to the playback service.
 */
package app.obdevan.and.wpmusicwt;

import android.content.ComponentName;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.IBinder;

final class LocationServiceConnection implements ServiceConnection {

	// Members
	final LocationSelector selector;

	// Constructor
	LocationServiceConnection(LocationSelector selector) {
		this.selector = selector;
	}

	@Override
	public final void onServiceConnected(ComponentName className, IBinder service) {
        // Once bound, the selector keeps the service from the binder, starts its sleep timer and
        // registers for service-change broadcasts.
        selector.playbackService = ((PlaybackBinder)service).getService();
        selector.sleepTimer.start();
        selector.registerReceiver(selector.serviceChangeReceiver, new IntentFilter(
				"app.obdevan.and.wpmusicwt.SERVICECHANGE"));

	}

	@Override
	public final void onServiceDisconnected(ComponentName className) {
        // On disconnect both the service and this connection are cleared on the selector, so
        // callers must check playbackService for null.
        selector.playbackService = null;
        selector.serviceConnection = null;
	}
}
