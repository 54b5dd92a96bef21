/*
 * Saves the state of a settings switch to the activity's preferences under "checkPlugins" each
 * time the switch is toggled, using a synchronous commit.
 */
package app.obdevan.and.wpmusicwt;

import android.widget.CompoundButton;

/* Przycisk wtyczki w preferencjach */
final class CheckPluginsListener implements CompoundButton.OnCheckedChangeListener {
    final SettingsActivity activity;

	CheckPluginsListener(SettingsActivity activity) {
		this.activity= activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView,
			boolean isChecked) {
		activity.preferences.edit().putBoolean("checkPlugins", isChecked).commit();
	}
}
