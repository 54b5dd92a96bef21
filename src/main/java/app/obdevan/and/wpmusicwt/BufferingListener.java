/*
 * Maps the media player's buffering percentage onto the seek bar's secondary progress, e.g.
 * duration 200000 at 25 percent gives 50000.
 */
package app.obdevan.and.wpmusicwt;

import android.media.MediaPlayer;

final class BufferingListener implements MediaPlayer.OnBufferingUpdateListener {

	private final AudioPodcastServiceConnection connection;

	BufferingListener(AudioPodcastServiceConnection serviceConnection) {
		connection = serviceConnection;
	}

	public final void onBufferingUpdate(MediaPlayer mp, int percent) {
		connection.activity.seekBar
				.setSecondaryProgress((connection.activity.duration * percent)
						/ 100);
	}
}
