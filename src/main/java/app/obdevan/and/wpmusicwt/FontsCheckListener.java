/*
 * Stores the "fonts_check" switch state and then calls FontManager.loadFonts with the application
 * context. The commit comes first, so the new value is saved before the fonts are reloaded.
 */
package app.obdevan.and.wpmusicwt;

import android.widget.CompoundButton;

final class FontsCheckListener implements CompoundButton.OnCheckedChangeListener {
    final SettingsActivity activity;    

	FontsCheckListener(SettingsActivity activity) {
		this.activity= activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView,
			boolean isChecked) {
		activity.preferences.edit().putBoolean("fonts_check", isChecked).commit();
		FontManager.loadFonts(activity.getApplicationContext());
	}
}
