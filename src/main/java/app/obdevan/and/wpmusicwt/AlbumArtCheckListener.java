/*
 * Saves the album-art checkbox state under the preference key albumart_check whenever it changes,
 * using commit so the write finishes before the handler returns.
 */
package app.obdevan.and.wpmusicwt;

import android.widget.CompoundButton;

final class AlbumArtCheckListener implements CompoundButton.OnCheckedChangeListener {
    final SettingsActivity activity;
    
    AlbumArtCheckListener(SettingsActivity activity) {
       this.activity = activity;
    }
    public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
       this.activity.preferences.edit().putBoolean("albumart_check", isChecked).commit();
    }

}
