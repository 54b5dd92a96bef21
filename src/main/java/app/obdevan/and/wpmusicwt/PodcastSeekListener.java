/*
 * Links the podcast seek bar to playback and the timers. Progress changes during a drag are
 * ignored, and the video seeks only when the touch is released.
 */
package app.obdevan.and.wpmusicwt;

import android.widget.SeekBar;

final class PodcastSeekListener implements SeekBar.OnSeekBarChangeListener {
	final VideoPodcastPlayer podcastPlayer;
    PodcastSeekListener(VideoPodcastPlayer podcastPlayer) {
        super();
        this.podcastPlayer = podcastPlayer;
    }
	@Override
	public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
	
		
	}

	@Override
	public final void onStartTrackingTouch(SeekBar seekBar) {
		 // Progress updates stop during the drag so onTick does not overwrite the thumb. The
		 // auto-hide countdown also stops, so the controls stay visible.
		 this.podcastPlayer.progressUpdater.cancel();
         this.podcastPlayer.positionText.setText(MusicLibraryUtils.formatTime(seekBar.getProgress()));
          this.podcastPlayer.controlsTimer.cancel();
	}

	@Override
	public final void onStopTrackingTouch(SeekBar seekBar) {
		// The progress is in milliseconds because the progress timer sets the bar's max to the
		// duration; after seeking, playback and both timers resume.
		this.podcastPlayer.videoView.seekTo(seekBar.getProgress());
         this.podcastPlayer.videoView.start();
        this.podcastPlayer.progressUpdater.start();
     this.podcastPlayer.controlsTimer.start();
	}
	
}
