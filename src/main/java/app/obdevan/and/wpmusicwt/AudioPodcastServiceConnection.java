/*
 * Binds the podcast activity to the playback service. On connect it stores the service, routes
 * buffering updates to the seek bar, starts the progress poll and listens for SERVICECHANGE
 * broadcasts. On disconnect it unhooks buffering, drops the service and tells the activity.
 */
package app.obdevan.and.wpmusicwt;

import android.content.ComponentName;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.IBinder;

final class AudioPodcastServiceConnection implements ServiceConnection {

	final PodcastActivity activity;

	AudioPodcastServiceConnection(PodcastActivity podcastActivity) {
		activity = podcastActivity;
	}

	public final void onServiceConnected(ComponentName name, IBinder service) {
		activity.playbackService = ((PlaybackBinder) service)
				.getService();
		activity.playbackService.getMediaPlayer()
				.setOnBufferingUpdateListener(new BufferingListener(this));
		// The poll starts only after playbackService is set, because every tick calls it.
		activity.progressTimer.start();
		activity.registerReceiver(activity.nowPlayingReceiver,
				new IntentFilter("app.obdevan.and.wpmusicwt.SERVICECHANGE"));
	}

	public final void onServiceDisconnected(ComponentName name) {
		// This has to run before the field is nulled, since it reaches the player through that
		// reference.
		activity.playbackService.getMediaPlayer().setOnBufferingUpdateListener(null);
		activity.playbackService = null;
		activity.onPlaybackServiceLost();
	}
}
