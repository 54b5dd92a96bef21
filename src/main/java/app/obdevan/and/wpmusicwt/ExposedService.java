/*
 * Runs as a bound service that starts and binds PlaybackService when created and returns a
 * PlaybackControl binder from ExposedServiceStub to its clients. ExposedServiceConnection gets
 * this service, and releasePlayback clears the playbackService reference. onDestroy unbinds from
 * the playback service.
 */
package app.obdevan.and.wpmusicwt;

import android.app.Service;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

/**
 * Exposes the playback service to other clients through a binder.
 */
public class ExposedService extends Service {

	PlaybackService playbackService;
	ServiceConnection playbackConnection;

	/**
	 * Built once per service instance; onBind returns this same binder to every client.
	 */
	private final PlaybackControl.Stub binder = new ExposedServiceStub(
			this);

	void releasePlayback() {
		playbackService = null;
	}

	public void onCreate() {

		Intent intent = new Intent(getApplicationContext(),
				PlaybackService.class);
		playbackConnection = new ExposedServiceConnection(ExposedService.this);

		startService(intent);

		// Binding with flags 0 does not create the service, so it is started on the line before.
		bindService(intent, playbackConnection, 0);

	}

	public void onDestroy() {

		// Exceptions from unbinding are swallowed.
		try {

			unbindService(playbackConnection);

		} catch (Exception e) {

		}

	}

	@Override
	public IBinder onBind(Intent arg0) {

		return binder;
	}

}
