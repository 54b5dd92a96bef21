/*
 * Sets the bass boost strength from the seek bar position, both while the bar moves and again when
 * the touch is released.
 */
package app.obdevan.and.wpmusicwt;

import android.media.audiofx.BassBoost;
import android.widget.SeekBar;

final class BassBoostSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    
    final SettingsActivity activity;
    private final BassBoost bassBoost;
    
    BassBoostSeekBarListener(SettingsActivity activity, BassBoost bassBoost) {
        this.activity = activity;
        this.bassBoost = bassBoost;
    }

    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Reads the bar's own progress rather than the argument. The short cast keeps only the low
        // 16 bits, so the bar's maximum must stay at or below 32767.
        this.bassBoost.setStrength((short)seekBar.getProgress());
    }

    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    public final void onStopTrackingTouch(SeekBar seekBar) {
   	this.bassBoost.setStrength((short)seekBar.getProgress());
    }
}
