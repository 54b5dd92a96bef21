/*
 * Saves the other-data checkbox state under the preference key otherdata_check on every change,
 * committing it synchronously before returning.
 */
package app.obdevan.and.wpmusicwt;

import android.widget.CompoundButton;

final class OtherDataCheckListener implements CompoundButton.OnCheckedChangeListener {
    final SettingsActivity activity;
    
    OtherDataCheckListener(SettingsActivity activity) {
       this.activity = activity;
    }
    public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
       this.activity.preferences.edit().putBoolean("otherdata_check", isChecked).commit();
    }

}
