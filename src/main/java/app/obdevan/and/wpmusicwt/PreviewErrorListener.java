/*
 * Disables a failed preview. It clears the video URI, greys the background and removes the touch
 * and overlay click listeners, so the preview can no longer be paused or started. Returning true
 * marks the error as handled, so VideoView shows no error dialog of its own.
 */
package app.obdevan.and.wpmusicwt;

import android.graphics.Color;
import android.media.MediaPlayer;
import android.widget.ImageView;
import android.widget.VideoView;

final class PreviewErrorListener implements MediaPlayer.OnErrorListener {
	final PodcastEpisodeLongClickListener outer;
	final private VideoView v;
	final private ImageView iv;

	PreviewErrorListener(final PodcastEpisodeLongClickListener outer,
			final VideoView v, final ImageView iv) {
		this.outer = outer;
		this.v = v;
		this.iv = iv;
	}

	@Override
	public boolean onError(final MediaPlayer mp, final int what, final int extra) {
		try {
			v.setVideoURI(null);
			v.setBackgroundColor(Color.GRAY);
			v.setOnTouchListener(null);
			iv.setOnClickListener(null);
		} catch (final Exception e) {
		}
		return true;
	}
}
