package app.obdevan.and.wpmusicwt;

import android.content.Intent;
import android.view.View;

/**
 * Opens SettingsActivity from the home screen. The application context only supplies the package.
 */
final class OpenSettingsClickListener implements View.OnClickListener {

	final MainHome home;

	OpenSettingsClickListener(final MainHome home) {
		this.home = home;
	}
	
	@Override
	public final void onClick(View paramView) {
		home.startActivity(new Intent(home.getApplicationContext(), SettingsActivity.class));
	}

}
