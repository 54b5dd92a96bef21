/*
 * Connects PlaylistSelected to the playback service. On connect it stores the service from the
 * binder, shows the playlist once, starts the activity's sleepTimer and registers the receiver for
 * the service-change broadcast. On disconnect it clears both the service and the connection
 * fields.
 */
package app.obdevan.and.wpmusicwt;

import android.content.ComponentName;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.IBinder;

final class PlaylistServiceConnection implements ServiceConnection {
	final PlaylistSelected activity;

	PlaylistServiceConnection(final PlaylistSelected activity) {
		this.activity = activity;
	}

	public final void onServiceConnected(ComponentName name, IBinder service) {

		activity.playbackService = ((PlaybackBinder) service)
				.getService();
		// The hasTracks guard makes showPlaylist run only on the first connection, not on
		// reconnects.
		if(!activity.hasTracks){
		activity.hasTracks = true;
		activity.showPlaylist();
		}
		activity.sleepTimer
		.start();

		// The receiver listens only for the app's SERVICECHANGE action sent by the service.
		activity.registerReceiver(
				activity.serviceChangeReceiver,
				new IntentFilter(
						"app.obdevan.and.wpmusicwt.SERVICECHANGE"));

	}

	public final void onServiceDisconnected(ComponentName name) {
		activity.playbackService = null;
		activity.serviceConnection = null;
	}

}
