/*
 * Links the station picker to the bound playback service: on connection it stores the service,
 * starts the picker's sleep timer and registers the receiver for service change broadcasts; on
 * disconnection it clears both the service and connection references.
 */
package app.obdevan.and.wpmusicwt;

import android.content.ComponentName;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.IBinder;

final class StationPickerServiceConnection implements ServiceConnection {
	final RadioStationPicker picker;
	StationPickerServiceConnection(RadioStationPicker picker){
		this.picker = picker;
	}

	@Override
	public final void onServiceConnected(ComponentName className, IBinder binder) {
		picker.playbackService = ((PlaybackBinder)binder).getService();

		picker.sleepTimer.start();
		picker.registerReceiver(picker.serviceChangeReceiver, new IntentFilter("app.obdevan.and.wpmusicwt.SERVICECHANGE"));
	}

	@Override
	public final void onServiceDisconnected(ComponentName name) {
		picker.playbackService = null;
		picker.serviceConnection = null;
	}
}
