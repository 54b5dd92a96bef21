package app.obdevan.and.wpmusicwt;

import android.content.ComponentName;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.IBinder;

final class PlaybackConnection2 implements ServiceConnection {

	final AlbumSelected activity;
	
	PlaybackConnection2(
			AlbumSelected albumSelected) {
		activity = albumSelected;
	}
	
	@Override
	public final void onServiceConnected(ComponentName name, IBinder service) {
		// The service is set before the updater starts and the receiver registers, so both see a
		// non-null service.
		activity.service = ((PlaybackBinder)service)
                .getService();
        activity.updater.start();
        activity.registerReceiver(activity.receiver, new IntentFilter(
                "app.example.and.wpmusicwt.SERVICECHANGE"));
	}

	@Override
	public final void onServiceDisconnected(ComponentName name) {
		// After a disconnect, service and serviceData are null, so later callers must check them.
		activity.service = null;
        activity.serviceData = null;
	}
}
