/*
 * Turns the playback service's equalizer on or off from its checkbox and saves eq_check. It does
 * nothing when the service has no equalizer, and any exception stops the remaining steps.
 */
package app.obdevan.and.wpmusicwt;

import android.widget.CompoundButton;

final class EqCheckListener implements CompoundButton.OnCheckedChangeListener {
    final SettingsActivity activity;
    
    EqCheckListener(SettingsActivity activity) {
        this.activity = activity;
    }

    public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
        if(this.activity.playbackService.equalizer != null) {
           try {
              this.activity.playbackService.equalizer.setEnabled(isChecked);
              this.activity.preferences.edit().putBoolean("eq_check", isChecked).commit();
              // Turning the equalizer off also unticks automatic genre presets, since that option
              // needs the equalizer on.
              if(!isChecked) {
                 this.activity.autoGenreCheck.setChecked(false);
              }
           } catch (Exception e) {
           }
        }
    }
}
