/*
 * Connects ArtistSimilarGallery to the playback service. Once bound it stores the service from the
 * binder, starts the gallery's sleep timer and registers its SERVICECHANGE receiver. On disconnect
 * it nulls the gallery's service and connection fields.
 */
package app.obdevan.and.wpmusicwt;

import android.content.ComponentName;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.IBinder;

final class GalleryServiceConnection implements ServiceConnection {

	final ArtistSimilarGallery gallery;

	GalleryServiceConnection(ArtistSimilarGallery gallery) {
		this.gallery = gallery;
	}

	@Override
	public final void onServiceConnected(ComponentName name, IBinder service) {
		gallery.playbackService = ((PlaybackBinder) service).getService();
		gallery.sleepTimer.start();

		/* Register broadcast receiver to watch for service change */
		gallery
				.registerReceiver(gallery.serviceChangeReceiver, new IntentFilter(
						"app.obdevan.and.wpmusicwt.SERVICECHANGE"));
	}

	@Override
	public final void onServiceDisconnected(ComponentName name) {
		gallery.playbackService = null;
		gallery.serviceConnection = null;

	}
}
