/*
 * Sets the virtualizer strength from the seek bar position, both while the bar moves and again
 * when the touch is released.
 */
package app.obdevan.and.wpmusicwt;

import android.media.audiofx.Virtualizer;
import android.widget.SeekBar;

final class VirtualizerSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    
    final SettingsActivity activity;
    private final Virtualizer virtualizer;

    VirtualizerSeekBarListener(SettingsActivity activity, Virtualizer virtualizer) {
        this.activity = activity;
        this.virtualizer = virtualizer;
    }

    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    	// Reads the bar's own progress rather than the argument. The short cast keeps only the low
    	// 16 bits, so the bar's maximum must stay at or below 32767.
    	this.virtualizer.setStrength((short)seekBar.getProgress());
    }

    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    public final void onStopTrackingTouch(SeekBar seekBar) {
    	this.virtualizer.setStrength((short)seekBar.getProgress());
    }
}
