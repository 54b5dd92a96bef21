/*
 * Runs the same preview teardown as the cancel listener when the dialog is dismissed, including
 * closes through its buttons. It stops playback, removes queued callbacks and cancels the timer,
 * then prints and swallows any error.
 */
package app.obdevan.and.wpmusicwt;

import android.content.DialogInterface;
import android.widget.VideoView;

final class PreviewDismissListener implements
		DialogInterface.OnDismissListener {
	final PodcastEpisodeLongClickListener outer;
	final private VideoView v;
	final private PreviewProgressTimer counter;

	PreviewDismissListener(
			final PodcastEpisodeLongClickListener podcastEpisodeLongClickListener,
			final VideoView v, final PreviewProgressTimer counter) {
		outer = podcastEpisodeLongClickListener;
		this.v = v;
		this.counter = counter;
	}

	@Override
	public void onDismiss(final DialogInterface arg0) {
		try {
			v.stopPlayback();
			v.removeCallbacks(null);
			counter.cancel();
		} catch (final Exception e) {
			e.printStackTrace();
		}

	}
}
