/*
 * Binds LovedSongs to the playback service.
 */
package app.obdevan.and.wpmusicwt;

import android.content.ComponentName;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.IBinder;

final class LovedSongsServiceConnection implements ServiceConnection {

	// Members
	final LovedSongs activity;

	// Constructor
	LovedSongsServiceConnection(LovedSongs activity) {
		this.activity = activity;
	}

	@Override
	public final void onServiceConnected(ComponentName className, IBinder service) {
        // Once bound, the activity keeps the service from the binder, starts its sleep timer and
        // registers for the service-change broadcast.
        activity.playbackService = ((PlaybackBinder)service).getService();
        activity.sleepTimer.start();
        activity.registerReceiver(activity.serviceChangeReceiver, new IntentFilter(
				"app.obdevan.and.wpmusicwt.SERVICECHANGE"));
	}

	@Override
	public final void onServiceDisconnected(ComponentName className) {
        // On disconnect the service and this connection are both cleared, so later code must check
        // playbackService for null.
        activity.playbackService = null;
        activity.serviceConnection = null;
	}
}
