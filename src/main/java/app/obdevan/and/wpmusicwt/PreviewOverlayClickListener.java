/*
 * Starts the preview when the overlay image is tapped. It hides the overlay and clears the video's
 * background. It also stops outside taps from closing the dialog while the video plays, and pauses
 * the main playback service if that service is playing.
 */
package app.obdevan.and.wpmusicwt;

import android.view.View;
import android.widget.VideoView;

final class PreviewOverlayClickListener implements View.OnClickListener {
	final PodcastEpisodeLongClickListener outer;
	final private VideoView v;
	final private com.taltelio.android.wp7ui.app.WPMessageBox adb;

	PreviewOverlayClickListener(
			final PodcastEpisodeLongClickListener podcastEpisodeLongClickListener,
			final VideoView v, final com.taltelio.android.wp7ui.app.WPMessageBox adb) {
		outer = podcastEpisodeLongClickListener;
		this.v = v;
		this.adb = adb;
	}

	@Override
	public void onClick(final View arg0) {
		arg0.setVisibility(View.GONE);
		v.setBackgroundResource(0);
		adb.setCanceledOnTouchOutside(false);
		v.start();
		if (outer.activity.playbackService.isPlaying())
			outer.activity.playbackService.pause();

	}
}
