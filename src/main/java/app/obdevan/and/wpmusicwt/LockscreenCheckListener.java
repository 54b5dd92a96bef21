/*
 * Saves the "checklockscreen" switch state, then passes the new value to the activity's
 * lockscreenCallback.onChanged when a callback is set. With no callback set, only the preference
 * changes.
 */
package app.obdevan.and.wpmusicwt;

import android.widget.CompoundButton;

/* Przycisk ekranu blokady w preferencjach */
final class LockscreenCheckListener implements CompoundButton.OnCheckedChangeListener {
    final SettingsActivity activity;

	LockscreenCheckListener(SettingsActivity activity) {
		this.activity= activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView,
			boolean isChecked) {
		activity.preferences.edit().putBoolean("checklockscreen", isChecked).commit();
		
		if(activity.lockscreenCallback!=null) {
			activity.lockscreenCallback.onChanged(Boolean.valueOf(isChecked));
		}
	}
}
