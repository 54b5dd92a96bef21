/*
 * Connects a LibraryInfoXtra activity to the playback service. On connect it takes the service
 * from the PlaybackBinder, starts the activity's sleep timer and registers its receiver for the
 * SERVICECHANGE broadcast. On disconnect it clears the service and connection fields.
 */
package app.obdevan.and.wpmusicwt;

import android.content.ComponentName;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.IBinder;

final class LibraryServiceConnection implements ServiceConnection {
	final LibraryInfoXtra activity;

	LibraryServiceConnection(LibraryInfoXtra a) {
		super();
		activity=a;
	}


	@Override
	public final void onServiceConnected(ComponentName name, IBinder service) {
		// The cast throws ClassCastException unless the bound service hands back a PlaybackBinder.
		activity.playbackService=((PlaybackBinder)service).getService();
		activity.sleepTimer.start();
		activity.registerReceiver(activity.serviceChangeReceiver, new IntentFilter("app.obdevan.and.wpmusicwt.SERVICECHANGE"));
	}

	@Override
	public final void onServiceDisconnected(ComponentName name) {
		activity.playbackService=null;
		activity.serviceConnection=null;
	}

}
