/*
 * Saves the state of a settings switch to the activity's preferences under "download_lyrics" each
 * time the switch is toggled, using a synchronous commit.
 */
package app.obdevan.and.wpmusicwt;

import android.widget.CompoundButton;

/* Przycisk pobierania tekstów z sieci Internet w preferencjach */
final class DownloadLyricsListener implements CompoundButton.OnCheckedChangeListener {
    final SettingsActivity activity;

	DownloadLyricsListener(SettingsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView,
			boolean isChecked) {
		activity.preferences.edit().putBoolean("download_lyrics", isChecked).commit();				
	}

}
