/*
 * Saves the state of a settings switch to the activity's preferences under "download_wifi" on
 * every toggle.
 */
package app.obdevan.and.wpmusicwt;

import android.widget.CompoundButton;

final class DownloadWifiListener implements CompoundButton.OnCheckedChangeListener {
    final SettingsActivity activity;

	DownloadWifiListener(SettingsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView,
			boolean isChecked) {
		activity.preferences.edit().putBoolean("download_wifi", isChecked).commit();
	}

}
