package app.obdevan.and.wpmusicwt;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

/**
 * Binds VideoPlayer to the playback service: music is paused while a video plays, and the
 * progress timer starts.
 */
final class PlayerConnection implements ServiceConnection {
	final VideoPlayer videoPlayer;

	PlayerConnection(VideoPlayer videoPlayer) {
		this.videoPlayer = videoPlayer;
	}

	@Override
	public final void onServiceConnected(ComponentName name, IBinder binder) {
		videoPlayer.playbackService = ((PlaybackBinder) binder).getService();
		if (videoPlayer.playbackService.isPlaying())
			videoPlayer.playbackService.pause();
		videoPlayer.seekUpdater.start();
	}

	@Override
	public final void onServiceDisconnected(ComponentName name) {
		videoPlayer.playbackService = null;
		videoPlayer.serviceConnection = null;
	}
}
