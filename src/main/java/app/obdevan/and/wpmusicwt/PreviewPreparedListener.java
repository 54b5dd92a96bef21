/*
 * Starts the shared progress timer once the preview video is prepared, so the seek bar reads
 * duration and position only after they are known.
 */
package app.obdevan.and.wpmusicwt;

import android.media.MediaPlayer;

final class PreviewPreparedListener implements MediaPlayer.OnPreparedListener {
	final PodcastEpisodeLongClickListener outer;
	final private PreviewProgressTimer counter;

	PreviewPreparedListener(final PodcastEpisodeLongClickListener outer,
			final PreviewProgressTimer counter) {
		this.outer = outer;
		this.counter = counter;
	}

	@Override
	public void onPrepared(final MediaPlayer mp) {
		counter.start();
	}
}
