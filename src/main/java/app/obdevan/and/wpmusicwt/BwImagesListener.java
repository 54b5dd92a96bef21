/*
 * Saves the state of a settings switch to the activity's preferences under "bw_images" each time
 * the switch is toggled, using a synchronous commit.
 */
package app.obdevan.and.wpmusicwt;

import android.widget.CompoundButton;

final class BwImagesListener implements CompoundButton.OnCheckedChangeListener {
    final SettingsActivity activity;
    
    BwImagesListener(SettingsActivity activity) {
        this.activity= activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView,
            boolean isChecked) {
        activity.preferences.edit().putBoolean("bw_images", isChecked).commit();        
    }
}
