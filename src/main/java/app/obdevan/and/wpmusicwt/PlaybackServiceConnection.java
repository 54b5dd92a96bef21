package app.obdevan.and.wpmusicwt;

import android.content.ComponentName;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.IBinder;

/**
 * Binds a MediaActivity screen (MyDownloadsXtra, ArtistImageGallery, VideoBrowser) to the
 * playback service, so its top bar follows playback.
 */
final class PlaybackServiceConnection implements ServiceConnection {
	final MediaActivity activity;

	PlaybackServiceConnection(MediaActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onServiceConnected(ComponentName className, IBinder service) {
		activity.playbackService = ((PlaybackBinder) service).getService();
		activity.sleepTimer.start();
		activity.registerReceiver(activity.serviceChangeReceiver, new IntentFilter(
				"app.obdevan.and.wpmusicwt.SERVICECHANGE"));
	}

	@Override
	public final void onServiceDisconnected(ComponentName className) {
		activity.playbackService = null;
		activity.serviceConnection = null;
	}
}
