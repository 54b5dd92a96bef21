/*
 * Saves the state of a settings switch to the activity's preferences under "screenon_check" each
 * time the switch is toggled, using a synchronous commit.
 */
package app.obdevan.and.wpmusicwt;

import android.widget.CompoundButton;

/* Przycisk pozostawienia włączonego ekranu w preferencjach */
final class ScreenOnListener implements CompoundButton.OnCheckedChangeListener {
	final SettingsActivity activity;
	
	ScreenOnListener(SettingsActivity activity) {
		this.activity= activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView,
			boolean isChecked) {
		activity.preferences.edit().putBoolean("screenon_check", isChecked).commit();
	}
}
