/*
 * Keeps the bass boost switch, its strength seek bar and the effect in step. The saved
 * bassboost_check flag, whether the bar is enabled, and whether the effect is on all follow the
 * checkbox.
 */
package app.obdevan.and.wpmusicwt;

import android.media.audiofx.BassBoost;
import android.widget.CompoundButton;

final class BassBoostToggleListener implements CompoundButton.OnCheckedChangeListener {
    
    final SettingsActivity activity;
    private final BassBoost bassBoost;
    
    BassBoostToggleListener(SettingsActivity activity, BassBoost bassBoost) {
        this.activity = activity;
        this.bassBoost = bassBoost;
    }

    public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
        this.activity.preferences.edit().putBoolean("bassboost_check", isChecked).commit();
        this.activity.bassBoostSeekBar.setEnabled(isChecked);
        this.bassBoost.setEnabled(isChecked);
    }
    
}
