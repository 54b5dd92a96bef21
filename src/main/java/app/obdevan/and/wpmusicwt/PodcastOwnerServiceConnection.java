/*
 * Links the activity to the playback service. On connect it stores the service taken from the
 * binder, starts the sleepTimer and registers serviceChangeReceiver for the SERVICECHANGE action.
 * On disconnect it clears both the service and the activity's connection reference.
 */
package app.obdevan.and.wpmusicwt;

import android.content.ComponentName;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.IBinder;

final class PodcastOwnerServiceConnection implements ServiceConnection {
	
	PodcastOwnerServiceConnection(final PodcastOwnerSelected context){
		activity = context;
	}

	final PodcastOwnerSelected activity;
	
	@Override
	public void onServiceConnected(ComponentName name, IBinder binder) {
		activity.playbackService = ((PlaybackBinder) binder).getService();
		activity.sleepTimer.start();
		activity.registerReceiver(activity.serviceChangeReceiver, new IntentFilter("app.obdevan.and.wpmusicwt.SERVICECHANGE"));
	}

	@Override
	public void onServiceDisconnected(ComponentName arg0) {
		activity.playbackService = null;
		activity.serviceConnection = null;
	}

}
