/*
 * Saves the show-jump-tile checkbox state under the preference key showjumptile_check on every
 * change, committing it synchronously before returning.
 */
package app.obdevan.and.wpmusicwt;

import android.widget.CompoundButton;

final class ShowJumpTileCheckListener implements CompoundButton.OnCheckedChangeListener {
    final SettingsActivity activity;
    
    ShowJumpTileCheckListener(SettingsActivity activity) {
       this.activity = activity;
    }
    public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
       this.activity.preferences.edit().putBoolean("showjumptile_check", isChecked).commit();
    }

}
