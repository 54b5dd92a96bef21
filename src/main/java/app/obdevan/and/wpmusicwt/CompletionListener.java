package app.obdevan.and.wpmusicwt;

import android.media.MediaPlayer;

/**
 * Goes on with the next video of the list; after the last one playAt loads nothing.
 */
final class CompletionListener implements MediaPlayer.OnCompletionListener {
	final VideoPlayer videoPlayer;

	CompletionListener(VideoPlayer videoPlayer) {
		this.videoPlayer = videoPlayer;
	}

	@Override
	public final void onCompletion(MediaPlayer mediaPlayer) {
		videoPlayer.playAt(videoPlayer.currentIndex + 1);
	}
}
