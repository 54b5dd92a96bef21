/*
 * Saves the state of a settings switch to the activity's preferences under "anim_pano" each time
 * the switch is toggled, using a synchronous commit.
 */
package app.obdevan.and.wpmusicwt;

import android.widget.CompoundButton;

/* Przycisk animacji w preferencjach */
final class AnimPanoListener implements CompoundButton.OnCheckedChangeListener {
    final SettingsActivity activity;

	AnimPanoListener(SettingsActivity activity) {
		this.activity= activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView,
			boolean isChecked) {
		activity.preferences.edit().putBoolean("anim_pano", isChecked).commit();		
	}
}
