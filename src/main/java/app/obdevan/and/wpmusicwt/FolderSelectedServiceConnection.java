/*
 * Links the folder screen to the playback service. On connect it stores the service, starts the
 * sleep timer and registers for service-change broadcasts. On disconnect it clears the service and
 * the connection. Until the connect callback runs, this class has not set playbackService.
 */
package app.obdevan.and.wpmusicwt;

import android.content.ComponentName;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.IBinder;

final class FolderSelectedServiceConnection implements
		ServiceConnection {
	final FolderSelected folderSelected;

	FolderSelectedServiceConnection(FolderSelected folderSelected) {
		this.folderSelected = folderSelected;
	}

	public final void onServiceConnected(ComponentName className, IBinder service) {
		folderSelected.playbackService = ((PlaybackBinder) service).getService();
		folderSelected.sleepTimer.start();
		folderSelected.registerReceiver(folderSelected.serviceChangeReceiver, new IntentFilter("app.obdevan.and.wpmusicwt.SERVICECHANGE"));
	}

	public final void onServiceDisconnected(ComponentName className) {
		folderSelected.playbackService = null;
		folderSelected.serviceConnection = null;
	}
}
