/*
 * Saves the state of a settings switch to the activity's preferences under "hide_home" on every
 * toggle.
 */
package app.obdevan.and.wpmusicwt;

import android.widget.CompoundButton;

final class HideHomeListener implements CompoundButton.OnCheckedChangeListener {
    final SettingsActivity activity; 

	HideHomeListener(SettingsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView,
			boolean isChecked) {
		activity.preferences.edit().putBoolean("hide_home", isChecked).commit();
	}
}
