package app.obdevan.and.wpmusicwt;

import android.media.MediaPlayer;

final class ErrorListener implements MediaPlayer.OnErrorListener {
	final VideoPlayer videoPlayer;

	ErrorListener(VideoPlayer videoPlayer) {
		this.videoPlayer = videoPlayer;
	}

	@Override
	public final boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
		videoPlayer.finish();
		// Handled here, so the completion listener is not called as well.
		return true;
	}
}
