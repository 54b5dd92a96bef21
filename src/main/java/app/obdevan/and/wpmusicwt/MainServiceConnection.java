/*
 * Connects Main to the playback service: stores the service from the binder, starts the sleep
 * timer, runs onPlaybackConnected and registers for service-change broadcasts.
 */
package app.obdevan.and.wpmusicwt;

import android.content.ComponentName;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.IBinder;

final class MainServiceConnection implements ServiceConnection {

	// Members
	final Main activity;

	// Constructor
	MainServiceConnection(Main activity) {
		this.activity = activity;
	}

	@Override
	public final void onServiceConnected(ComponentName className, IBinder service) {
        activity.playbackService = ((PlaybackBinder)service).getService();
        activity.sleepTimer.start();
        // onPlaybackConnected runs after playbackService is set, so it can use the service.
        activity.onPlaybackConnected();
        activity.registerReceiver(activity.serviceChangeReceiver, new IntentFilter(
				"app.obdevan.and.wpmusicwt.SERVICECHANGE"));

	}

	@Override
	public final void onServiceDisconnected(ComponentName className) {
        // Both fields are cleared on disconnect, so callers must check playbackService for null.
        activity.playbackService = null;
        activity.serviceConnection = null;
	}
}
