/*
 * Seek bar listener that pauses progress updates while the user drags, shows the dragged time as
 * it changes, and seeks the playback service on release.
 */
package app.obdevan.and.wpmusicwt;

import android.widget.SeekBar;

final class PlayerSeekListener implements SeekBar.OnSeekBarChangeListener{
	final PlayerActivity activity;
	PlayerSeekListener(final PlayerActivity activity) {this.activity = activity;}
	
	public final void onProgressChanged(final SeekBar seekBar, final int progress,
			final boolean fromUser) {
		if (fromUser) {
			this.activity.currentPositionView.setText(MusicLibraryUtils.formatTime(progress));
		} else {
			// Any programmatic progress change turns progress updates back on.
			this.activity.progressUpdatesEnabled = true;
		}
	}

	public final void onStartTrackingTouch(final SeekBar seekBar) {
		this.activity.progressUpdatesEnabled = false;
	}

	public final void onStopTrackingTouch(final SeekBar seekBar) {
		// If seekTo throws, updates stay paused until the next programmatic progress change.
		try {
			this.activity.playbackService.seekTo(seekBar.getProgress());
			this.activity.progressUpdatesEnabled = true;
		} catch (final Exception e) {
			
		}
	}
}
