/*
 * Binds BuyAlbumActivity to the playback service. On connect it stores the service taken from the
 * binder, starts the activity's sleep timer and registers the activity's receiver for the
 * SERVICECHANGE broadcast. On disconnect it clears both the service and the connection fields on
 * the activity.
 */
package app.obdevan.and.wpmusicwt;

import android.content.ComponentName;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.IBinder;

final class BuyAlbumServiceConnection implements ServiceConnection{
	
	final BuyAlbumActivity activity;
	BuyAlbumServiceConnection(BuyAlbumActivity activity){
		this.activity = activity;
	}

	
    @Override
    public final void onServiceConnected(ComponentName name, IBinder service) {
    	this.activity.playbackService = ((PlaybackBinder) service).getService();
    	this.activity.sleepTimer.start();
    	
    	// Register the broadcast receiver for the service change action
   	 this.activity.registerReceiver(this.activity.serviceChangeReceiver, new IntentFilter(
			"app.obdevan.and.wpmusicwt.SERVICECHANGE"));
    }

	
    @Override
    public final void onServiceDisconnected(ComponentName name) {
    	this.activity.playbackService = null;
    	this.activity.serviceConnection = null;
   }
};
