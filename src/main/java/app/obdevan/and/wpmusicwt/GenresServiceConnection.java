/*
 * Connects the GenresSelected screen to the playback service. On connect, it stores the service,
 * starts the sleep timer, registers for service-change broadcasts, and creates the album list
 * adapter for the genre. On disconnect, it clears both the service and the connection fields on
 * the screen.
 */
package app.obdevan.and.wpmusicwt;

import android.content.ComponentName;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.IBinder;

final class GenresServiceConnection implements ServiceConnection {

	final GenresSelected outer;
	
	GenresServiceConnection(final GenresSelected parent){
		outer = parent;
	}
	@Override
	public final void onServiceConnected(final ComponentName name, final IBinder binder) {
		outer.playbackService = ((PlaybackBinder) binder).getService();
		outer.sleepTimer.start();
		// The receiver is registered again on every connect callback.
		outer.registerReceiver(outer.serviceChangeReceiver, new IntentFilter("app.obdevan.and.wpmusicwt.SERVICECHANGE"));
		// The null check keeps a later reconnect from replacing the adapter already set on the
		// list.
		if (outer.updater == null)
		{
			outer.updater = new AlbumsAdapter(outer, outer.genreId, outer.playbackService);
			outer.songList.setAdapter(outer.updater);
		}
	}

	@Override
	public final void onServiceDisconnected(final ComponentName name) {
		outer.playbackService = null;
		outer.serviceConnection = null;
	}

}
