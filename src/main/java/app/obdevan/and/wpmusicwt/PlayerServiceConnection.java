/*
 * Connects the owning screen to the playback service. On connect it stores the service taken from
 * the binder, starts a sleep timer and registers the owner's receiver for service-change
 * broadcasts. On disconnect it clears both the service and the connection.
 */
package app.obdevan.and.wpmusicwt;

import android.content.ComponentName;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.IBinder;

final class PlayerServiceConnection implements ServiceConnection {

	final ArtistMoreSelected owner;

	PlayerServiceConnection(ArtistMoreSelected owner) {
		this.owner = owner;
	}

	@Override
	public final void onServiceConnected(final ComponentName name,
			final IBinder binder) {
		owner.playbackService = ((PlaybackBinder) binder).getService();
		// An existing timer is reused, so a second connect calls start on the same instance rather
		// than creating another.
		if (owner.sleepTimer == null)
			owner.sleepTimer = new SleepTimer(owner, 500000L);
		owner.sleepTimer.start();

		owner.registerReceiver(owner.serviceChangeReceiver, new IntentFilter(
				"app.obdevan.and.wpmusicwt.SERVICECHANGE"));

	}

	@Override
	public final void onServiceDisconnected(final ComponentName name) {
		owner.playbackService = null;
		owner.serviceConnection = null;
	}

}
