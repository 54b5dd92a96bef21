/*
 * Any touch on the preview video pauses it and shows the overlay again, and a tap on the overlay
 * resumes playback. Returning true consumes the event, so the VideoView does not handle it
 * further.
 */
package app.obdevan.and.wpmusicwt;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.VideoView;

final class PreviewTouchListener implements View.OnTouchListener {
	final PodcastEpisodeLongClickListener outer;
	final private VideoView v;
	final private ImageView iv;

	PreviewTouchListener(final PodcastEpisodeLongClickListener outer,
			final VideoView v, final ImageView iv) {
		this.outer = outer;
		this.v = v;
		this.iv = iv;
	}

	@Override
	public boolean onTouch(final View arg0, final MotionEvent arg1) {
		v.pause();
		iv.setVisibility(View.VISIBLE);
		return true;
	}
}
