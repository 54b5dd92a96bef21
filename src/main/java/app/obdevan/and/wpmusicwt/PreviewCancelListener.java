/*
 * Stops the episode preview when its dialog is cancelled. It halts the VideoView's playback,
 * removes its queued callbacks and cancels the progress timer. Any error is printed and swallowed,
 * so it does not propagate out of the cancel.
 */
package app.obdevan.and.wpmusicwt;

import android.content.DialogInterface;
import android.widget.VideoView;

final class PreviewCancelListener implements
		DialogInterface.OnCancelListener {
	final PodcastEpisodeLongClickListener outer;
	final private VideoView v;
	final private PreviewProgressTimer counter;

	PreviewCancelListener(
			final PodcastEpisodeLongClickListener podcastEpisodeLongClickListener,
			final VideoView v, final PreviewProgressTimer counter) {
		outer = podcastEpisodeLongClickListener;
		this.v = v;
		this.counter = counter;
	}

	@Override
	public void onCancel(final DialogInterface arg0) {
		try {
			v.stopPlayback();
			v.removeCallbacks(null);
			counter.cancel();
		} catch (final Exception e) {
			e.printStackTrace();
		}

	}
}
