/*
 * Saves the state of a settings switch to the activity's preferences under "newplayer" each time
 * the switch is toggled, using a synchronous commit.
 */
package app.obdevan.and.wpmusicwt;

import android.widget.CompoundButton;

/* Przycisk nowego odtwarzacza w preferencjach */
final class NewPlayerListener implements CompoundButton.OnCheckedChangeListener {
    final SettingsActivity activity;    

	NewPlayerListener(SettingsActivity activity) {
		this.activity= activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView,
			boolean isChecked) {
		activity.preferences.edit().putBoolean("newplayer", isChecked).commit();
	}
}
