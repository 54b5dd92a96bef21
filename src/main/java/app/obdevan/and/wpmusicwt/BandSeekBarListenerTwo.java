/*
 * Links one equalizer band to a vertical slider. Progress the user drags is shifted by the
 * manager's minimum band level and applied to that band, and each change is echoed onto the held
 * slider.
 */
package app.obdevan.and.wpmusicwt;

import app.util.VerticalSeekBar;
import app.util.VerticalSeekBar.OnSeekBarChangeListener;

final class BandSeekBarListenerTwo implements
OnSeekBarChangeListener {

    final EqPresetManager manager;

    private final short band;

    private final VerticalSeekBar slider;

    BandSeekBarListenerTwo(EqPresetManager manager, short band,
	    VerticalSeekBar slider) {
	this.manager = manager;
	this.band = band;
	this.slider = slider;
    }

    @Override
    public final void onProgressChanged(VerticalSeekBar arg0, int arg1,
	    boolean arg2) {

	// Changes set from code skip the equalizer and only update the slider.
	if (arg2) {

	    // Progress 0 means the lowest level: with a range starting at -1500, progress 2000 gives
	    // 500 millibels.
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
