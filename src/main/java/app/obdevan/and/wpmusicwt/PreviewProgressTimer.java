/*
 * Polls the preview once a second, setting the seek bar's maximum to the video duration and its
 * progress to the current position. Each 10-second run restarts itself in onFinish, so polling
 * repeats until the timer is cancelled.
 */
package app.obdevan.and.wpmusicwt;

import android.os.CountDownTimer;
import android.widget.SeekBar;
import android.widget.VideoView;

final class PreviewProgressTimer extends CountDownTimer {
	final PodcastEpisodeLongClickListener outer;
	final private VideoView v;
	final private SeekBar sk;
	PreviewProgressTimer self = this;

	PreviewProgressTimer(final PodcastEpisodeLongClickListener outer,
			final VideoView v, final SeekBar sk) {
		super(10000, 1000);
		this.outer = outer;
		this.v = v;
		this.sk = sk;
	}

	@Override
	public void onFinish() {
		self.start();
	}

	@Override
	public void onTick(final long millisUntilFinished) {
		if (v != null) {
			sk.setMax(v.getDuration());
			sk.setProgress(v.getCurrentPosition());
		}
	}
}
