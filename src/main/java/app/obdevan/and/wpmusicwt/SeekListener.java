package app.obdevan.and.wpmusicwt;

import android.widget.SeekBar;

/**
 * Seeks the video when the user lets go of the seek bar.
 */
final class SeekListener implements SeekBar.OnSeekBarChangeListener {
	final VideoPlayer videoPlayer;

	SeekListener(VideoPlayer videoPlayer) {
		this.videoPlayer = videoPlayer;
	}

	@Override
	public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
	}

	@Override
	public final void onStartTrackingTouch(SeekBar seekBar) {
		// The progress timer would move the thumb back while dragging, and the controls stay up.
		videoPlayer.seekUpdater.cancel();
		videoPlayer.positionText.setText(MusicLibraryUtils.formatTime(seekBar.getProgress()));
		videoPlayer.controlsTimer.cancel();
	}

	@Override
	public final void onStopTrackingTouch(SeekBar seekBar) {
		// The bar holds milliseconds, like the video positions.
		videoPlayer.videoView.seekTo(seekBar.getProgress());
		videoPlayer.videoView.start();
		videoPlayer.seekUpdater.start();
		videoPlayer.controlsTimer.start();
	}
}
