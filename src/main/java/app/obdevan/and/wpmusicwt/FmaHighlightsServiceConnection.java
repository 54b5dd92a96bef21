/*
 * Links the highlights activity to the playback service. On connect it takes the service from the
 * binder, starts the sleep timer and registers the service-change receiver. On disconnect it
 * clears both the service and the connection references.
 */
package app.obdevan.and.wpmusicwt;

import android.content.ComponentName;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.IBinder;

final class FmaHighlightsServiceConnection implements ServiceConnection {
	final FMA_Higligths activity;
	FmaHighlightsServiceConnection(final FMA_Higligths a){
		activity = a;
	}
	
    @Override
    public final void onServiceConnected(final ComponentName name, final IBinder service) {
        activity.playbackService = ((PlaybackBinder) service).getService();
        activity.sleepTimer.start();

        activity.registerReceiver(activity.serviceChangeReceiver, new IntentFilter("app.obdevan.and.wpmusicwt.SERVICECHANGE"));
	
    }
    @Override
    public final void onServiceDisconnected(final ComponentName name) {
        activity.playbackService = null;
        activity.serviceConnection = null;
    }
}
