/*
 * Saves the colorify checkbox state under the preference key colorify on every change, committing
 * it synchronously before returning.
 */
package app.obdevan.and.wpmusicwt;

import android.widget.CompoundButton;

final class ColorifyCheckListener implements CompoundButton.OnCheckedChangeListener {
    final SettingsActivity activity;
    
    ColorifyCheckListener(SettingsActivity activity) {
       this.activity = activity;
    }
    public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
       this.activity.preferences.edit().putBoolean("colorify", isChecked).commit();
    }
}
