/*
 * Keeps one equalizer band in step with its vertical slider. A drag by the user sets the band
 * level, offset from the manager's minimum band level, and every progress change is copied back
 * onto the slider this listener holds.
 */
package app.obdevan.and.wpmusicwt;

import app.util.VerticalSeekBar;
import app.util.VerticalSeekBar.OnSeekBarChangeListener;

final class BandSeekBarListener implements
OnSeekBarChangeListener {

    final EqPresetManager manager;

    private final short band;

    private final VerticalSeekBar slider;

    BandSeekBarListener(EqPresetManager manager, short band,
	    VerticalSeekBar slider) {
	this.manager = manager;
	this.band = band;
	this.slider = slider;
    }

    @Override
    public final void onProgressChanged(VerticalSeekBar arg0, int arg1,
	    boolean arg2) {

	// Only changes made by the user reach the equalizer; progress set from code only moves the
	// slider.
	if (arg2) {

	    // Progress counts up from the band floor, so with a minimum of -1500 a progress of 1500
	    // sets level 0 millibels.
	    manager.playbackService.equalizer.setBandLevel(band, (short) (manager.minBandLevel + arg1));
	}
	slider.setProgress(arg1);
    }

    @Override
    public final void onStartTrackingTouch(VerticalSeekBar arg0) {

    }

    @Override
    public final void onStopTrackingTouch(VerticalSeekBar arg0) {

    }
}
