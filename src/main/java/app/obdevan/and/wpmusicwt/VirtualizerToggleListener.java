/*
 * Keeps the virtualizer switch, its strength seek bar and the effect in step. The saved
 * virtualizer_check flag, whether the bar is enabled, and whether the effect is on all follow the
 * checkbox.
 */
package app.obdevan.and.wpmusicwt;

import android.media.audiofx.Virtualizer;
import android.widget.CompoundButton;

final class VirtualizerToggleListener implements CompoundButton.OnCheckedChangeListener {
    
    final SettingsActivity activity;
    private final Virtualizer virtualizer;

    VirtualizerToggleListener(SettingsActivity activity, Virtualizer virtualizer) {
        this.activity = activity;
        this.virtualizer = virtualizer;
    }

    public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
        this.activity.preferences.edit().putBoolean("virtualizer_check", isChecked).commit();
        this.activity.virtualizerSeekBar.setEnabled(isChecked);
        this.virtualizer.setEnabled(isChecked);
    }
   
}
