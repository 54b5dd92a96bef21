/*
 * Saves the scrobbling checkbox state under the preference key scrobble_check on every change,
 * committing it synchronously before returning.
 */
package app.obdevan.and.wpmusicwt;

import android.widget.CompoundButton;

final class ScrobbleCheckListener implements CompoundButton.OnCheckedChangeListener {
    final LastfmSignInClickListener owner;
    ScrobbleCheckListener(LastfmSignInClickListener owner) {
        this.owner = owner;
    }
    public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
        this.owner.activity.preferences.edit().putBoolean("scrobble_check", isChecked).commit();
    }
}
