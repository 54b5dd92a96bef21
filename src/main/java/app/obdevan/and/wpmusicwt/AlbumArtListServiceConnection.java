/*
 * Binds an AlbumArtEditorList activity to the playback service. On connection it takes the service
 * from the binder, starts the activity's sleep timer and registers its service-change receiver. On
 * disconnection it clears both the activity's service and its connection fields.
 */
package app.obdevan.and.wpmusicwt;

import android.content.ComponentName;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.IBinder;

final class AlbumArtListServiceConnection implements ServiceConnection {
	final AlbumArtEditorList activity;

	AlbumArtListServiceConnection(final AlbumArtEditorList activity) {
		this.activity = activity;
	}

	@Override
	public void onServiceConnected(final ComponentName cn, final IBinder binder) {
		activity.playbackService = ((PlaybackBinder) binder).getService();
		activity.sleepTimer.start();
		activity.registerReceiver(activity.serviceChangeReceiver,
				new IntentFilter("app.obdevan.and.wpmusicwt.SERVICECHANGE"));
	}

	@Override
	public void onServiceDisconnected(final ComponentName cn) {
		activity.playbackService = null;
		activity.serviceConnection = null;
	}
}
