/*
 * Saves the now-playing checkbox state under the preference key nowplaying_check on every change,
 * committing it synchronously before returning.
 */
package app.obdevan.and.wpmusicwt;

import android.widget.CompoundButton;

final class NowPlayingCheckListener implements CompoundButton.OnCheckedChangeListener {
	final LastfmSignInClickListener owner;
	
	NowPlayingCheckListener(LastfmSignInClickListener owner) {
        this.owner = owner;
    }
	
	public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
        this.owner.activity.preferences.edit().putBoolean("nowplaying_check", isChecked).commit();
    }
}
