package app.obdevan.and.wpmusicwt;

import android.content.ComponentName;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.IBinder;

/**
 * Binds AccentSelector to the playback service, for its top bar.
 */
final class AccentSelectorConnection implements ServiceConnection {

	final AccentSelector selector;

	AccentSelectorConnection(final AccentSelector selector) {
		this.selector = selector;
	}

	@Override
	public final void onServiceConnected(final ComponentName name, final IBinder service) {
		selector.playbackService = ((PlaybackBinder) service).getService();
		selector.sleepTimer.start();
		selector.registerReceiver(selector.serviceChangeReceiver, new IntentFilter(
				"app.obdevan.and.wpmusicwt.SERVICECHANGE"));
	}

	@Override
	public final void onServiceDisconnected(final ComponentName name) {
		selector.playbackService = null;
		selector.serviceConnection = null;
	}

}
