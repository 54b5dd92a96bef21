/*
 * Saves the Beats audio checkbox state under the preference key beats_audio on every change,
 * committing it synchronously before returning.
 */
package app.obdevan.and.wpmusicwt;

import android.widget.CompoundButton;

final class BeatsAudioCheckListener implements CompoundButton.OnCheckedChangeListener {
    final SettingsActivity activity;
    
    BeatsAudioCheckListener(SettingsActivity activity) {
       this.activity = activity;
    }
    public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
       this.activity.preferences.edit().putBoolean("beats_audio", isChecked).commit();
    }


}
