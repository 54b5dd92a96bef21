/*
 * Listener for one equalizer band's vertical slider that sets that band's level on the service
 * equalizer when the user drags.
 */
package app.obdevan.and.wpmusicwt;

import app.util.VerticalSeekBar;

final class EqualizerBandListener implements VerticalSeekBar.OnSeekBarChangeListener {
	private final short band;
	private final short minLevel;
	private final VerticalSeekBar slider;
	final PlayerActivity activity;
	EqualizerBandListener(final PlayerActivity activity, final short band, final short minLevel, final VerticalSeekBar slider) {
		this.activity = activity;
		this.band = band;
		// minLevel is the band's lowest level, and slider progress is an offset from it.
		this.minLevel = minLevel;
		this.slider = slider;
	}
	
	/**
	 * Only user changes reach the equalizer. Progress 0 maps to minLevel, so with a minLevel of
	 * -1500 a progress of 1200 sets -300. The sum is cast to short.
	 */
	public final void onProgressChanged(final VerticalSeekBar seekBar, final int progress, final boolean fromUser) {
		// Called when the progress changes
		if (fromUser) this.activity.playbackService.equalizer.setBandLevel(this.band, (short) (this.minLevel + progress));
		// The stored slider is set to the same progress on every call, whether or not the user
		// made the change.
		this.slider.setProgress(progress);
	}

	public final void onStartTrackingTouch(final VerticalSeekBar seekBar) {
	}

	public final void onStopTrackingTouch(final VerticalSeekBar seekBar) {
	}
}
