/*
 * Connection callback for the event screen. Once the playback service binds, the service is stored
 * on the activity, the activity's sleep timer starts and its service-change receiver is
 * registered. On disconnect the service and connection fields are set to null.
 */
package app.obdevan.and.wpmusicwt;

import android.content.ComponentName;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.IBinder;

final class EventServiceConnection implements ServiceConnection {
    final EventSelected activity; 
    EventServiceConnection(EventSelected activity) {
	this.activity = activity;
    }

    @Override
    public final void onServiceConnected(ComponentName arg0, IBinder service) {
	activity.playbackService = ((PlaybackBinder) service).getService();

	activity.sleepTimer.start();
	activity.registerReceiver(activity.serviceChangeReceiver, new IntentFilter("app.obdevan.and.wpmusicwt.SERVICECHANGE"));

    }

    @Override
    public final void onServiceDisconnected(ComponentName arg0) {
	activity.playbackService = null;
	activity.serviceConnection = null;

	}
}
