/*
 * Saves the state of a settings switch to the activity's preferences under "headset_check" each
 * time the switch is toggled, using a synchronous commit.
 */
package app.obdevan.and.wpmusicwt;

import android.widget.CompoundButton;

/* Naciśnięcie przycisku Słuchawki w preferencjach */
final class HeadsetCheckListener implements CompoundButton.OnCheckedChangeListener {
    final SettingsActivity activity;
	
	HeadsetCheckListener(SettingsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView,
			boolean isChecked) {
		activity.preferences.edit().putBoolean("headset_check", isChecked).commit();
	}
}
