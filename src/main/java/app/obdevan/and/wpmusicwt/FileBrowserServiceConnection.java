/*
 * Links the file browser to the playback service. On connect it stores the service, starts the
 * browser's sleep timer and registers the service-change receiver. On disconnect it clears the
 * service and the connection fields.
 */
package app.obdevan.and.wpmusicwt;

import android.content.ComponentName;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.IBinder;

final class FileBrowserServiceConnection implements ServiceConnection {
	final FileBrowser browser;

	FileBrowserServiceConnection(FileBrowser filebrowser) {
		browser = filebrowser;
	}

	public final void onServiceConnected(ComponentName className, IBinder servie) {
		browser.playbackService = ((PlaybackBinder) servie).getService();
		browser.sleepTimer.start();
		browser.registerReceiver(browser.serviceChangeReceiver, new IntentFilter("app.obdevan.and.wpmusicwt.SERVICECHANGE"));
	}

	public final void onServiceDisconnected(ComponentName comp) {
		browser.playbackService = null;
		browser.serviceConnection = null;
	}
}
