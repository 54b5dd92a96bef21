/*
 * Saves the play-home-albums checkbox state under the preference key play_home_albums on every
 * change, committing it synchronously before returning.
 */
package app.obdevan.and.wpmusicwt;

import android.widget.CompoundButton;

final class PlayHomeAlbumsListener implements CompoundButton.OnCheckedChangeListener {
    final SettingsActivity activity;
    
    PlayHomeAlbumsListener(SettingsActivity activity) {
       this.activity = activity;
    }
    public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
       this.activity.preferences.edit().putBoolean("play_home_albums", isChecked).commit();
    }
}
