/*
 * Links the podcast seek bar to playback. While the user drags, only the time label follows the
 * thumb, and the actual seek happens once, on release. The activity's seeking flag is true from
 * touch-down until release, or until code moves the bar.
 */
package app.obdevan.and.wpmusicwt;

import android.widget.SeekBar;

final class AudioPodcastSeekBarListener implements SeekBar.OnSeekBarChangeListener {

	private final PodcastActivity activity;

	AudioPodcastSeekBarListener(PodcastActivity podcastActivity) {
		activity = podcastActivity;
	}

	public final void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		// Progress set by code rather than the user clears the seeking flag.
		if (fromUser)
			activity.currentTimeText.setText(MusicLibraryUtils
					.formatTime(progress));
		else
			activity.seeking = false;
	}

	public final void onStartTrackingTouch(SeekBar seekBar) {
		activity.seeking = true;
	}

	public final void onStopTrackingTouch(SeekBar seekBar) {
		activity.seeking = false;
		try {
			// A failed seek is swallowed, and the bar keeps the released position.
			activity.playbackService.seekTo(seekBar.getProgress());
		} catch (Exception ignored) {
		}
	}
}
