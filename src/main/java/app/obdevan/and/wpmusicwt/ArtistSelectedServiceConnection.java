/*
 * Binds the activity to the playback service. On connect, it takes the service from the
 * PlaybackBinder, starts sleepTimer, refreshes the views and registers serviceChangeReceiver for
 * the SERVICECHANGE broadcast. On disconnect, it clears the activity's service and connection
 * references.
 */
package app.obdevan.and.wpmusicwt;

import android.content.ComponentName;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.IBinder;

final class ArtistSelectedServiceConnection implements ServiceConnection {

	final ArtistSelected activity;

	ArtistSelectedServiceConnection(ArtistSelected activity) {
		this.activity = activity;
	}

	@Override
	public final void onServiceConnected(ComponentName name, IBinder service) {
		activity.playbackService = ((PlaybackBinder) service).getService();
		activity.sleepTimer.start();
		activity.refreshViews();
		activity.registerReceiver(
				activity.serviceChangeReceiver, new IntentFilter("app.obdevan.and.wpmusicwt.SERVICECHANGE"));
	}

	@Override
	public final void onServiceDisconnected(ComponentName name) {
		activity.playbackService = null;
		activity.serviceConnection = null;
	}
}
