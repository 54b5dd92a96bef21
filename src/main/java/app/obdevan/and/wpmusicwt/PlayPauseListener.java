package app.obdevan.and.wpmusicwt;

import android.view.View;

final class PlayPauseListener implements View.OnClickListener {
	final VideoPlayer videoPlayer;

	PlayPauseListener(VideoPlayer videoPlayer) {
		this.videoPlayer = videoPlayer;
	}

	@Override
	public final void onClick(View view) {
		// Each tap restarts the hide countdown, so the controls stay up.
		videoPlayer.controlsTimer.cancel();
		videoPlayer.controlsTimer.start();
		if (videoPlayer.videoView.isPlaying())
			videoPlayer.videoView.pause();
		else
			videoPlayer.videoView.start();
	}
}
