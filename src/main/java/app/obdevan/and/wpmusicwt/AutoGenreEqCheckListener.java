/*
 * Handles the automatic-genre equalizer checkbox. The change is acted on and saved only when the
 * playback service already has an equalizer.
 */
package app.obdevan.and.wpmusicwt;

import android.widget.CompoundButton;

final class AutoGenreEqCheckListener implements CompoundButton.OnCheckedChangeListener {
    final SettingsActivity activity;
    
    AutoGenreEqCheckListener(SettingsActivity activity) {
        this.activity = activity;
    }

    public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
        // With no equalizer, nothing happens and eq_check_auto_genre keeps its old value.
        if(this.activity.playbackService.equalizer != null) {
           try {
              // Automatic genre presets need the equalizer switched on
              if(isChecked) {
                 this.activity.playbackService.equalizer.setEnabled(isChecked);
                 this.activity.eqCheck.setChecked(true);
              }

              // Saved only if enabling the equalizer did not throw; unchecking saves false and
              // leaves the equalizer as it is.
              this.activity.preferences.edit().putBoolean("eq_check_auto_genre", isChecked).commit();
           } catch (Exception e) {
           }
        }

    }
}
