/*
 * Binds AlbumSelected to the playback service. On connect it stores the service taken from the
 * binder, starts the activity's sleep timer and registers the service-change receiver. On
 * disconnect it clears both the service and the connection reference on the activity.
 */
package app.obdevan.and.wpmusicwt;

import android.content.ComponentName;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.IBinder;

final class AlbumSelectedServiceConnection implements ServiceConnection {

	final AlbumSelected activity;
	
	AlbumSelectedServiceConnection(
			AlbumSelected albumSelected) {
		activity = albumSelected;
	}
	
	@Override
	public final void onServiceConnected(ComponentName name, IBinder service) {
		// The binder is assumed to be a PlaybackBinder; any other binder type throws
		// ClassCastException.
		activity.playbackService = ((PlaybackBinder)service)
                .getService();
        activity.sleepTimer.start();
        // The receiver is registered only after the service is available, so broadcasts never
        // arrive while playbackService is still null.
        activity.registerReceiver(activity.serviceChangeReceiver, new IntentFilter(
                "app.obdevan.and.wpmusicwt.SERVICECHANGE"));
	}

	@Override
	public final void onServiceDisconnected(ComponentName name) {
		activity.playbackService = null;
        // Clearing the connection as well tells the activity that it no longer holds a live
        // binding.
        activity.serviceConnection = null;
	}
}
