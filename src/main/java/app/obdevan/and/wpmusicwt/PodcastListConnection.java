/*
 * Binds the podcast list screen to the playback service. Connecting stores the service, registers
 * the screen's receiver for SERVICECHANGE broadcasts and starts its sleep timer. Disconnecting
 * clears both the service and the screen's connection reference.
 */
package app.obdevan.and.wpmusicwt;

import android.content.ComponentName;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.IBinder;

final class PodcastListConnection implements ServiceConnection {
	private final PodastsList podcastList;

	PodcastListConnection(PodastsList podastsList) {
		podcastList = podastsList;
	}

	public final void onServiceConnected(ComponentName name, IBinder service) {
		podcastList.playbackService = ((PlaybackBinder) service).getService();
		podcastList.registerReceiver(podcastList.serviceChangeReceiver, new IntentFilter(
				"app.obdevan.and.wpmusicwt.SERVICECHANGE"));
		// The timer starts only after the service field is set.
		podcastList.sleepTimer.start();
	}

	public final void onServiceDisconnected(ComponentName name) {
		podcastList.playbackService = null;
		podcastList.serviceConnection = null;
	}
}
