/*
 * Saves the fullscreen checkbox state under the preference key fullscreen_check on every change,
 * committing it synchronously before returning.
 */
package app.obdevan.and.wpmusicwt;

import android.widget.CompoundButton;

final class FullscreenCheckListener implements CompoundButton.OnCheckedChangeListener {
    final SettingsActivity activity;
    
    FullscreenCheckListener(SettingsActivity activity) {
       this.activity = activity;
    }
    public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
       this.activity.preferences.edit().putBoolean("fullscreen_check", isChecked).commit();
    }


}
