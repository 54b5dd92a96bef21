package app.obdevan.and.wpmusicwt;

import android.content.Intent;
import android.view.View;

/**
 * Opens VideoBrowser from the home screen. The application context only supplies the package.
 */
final class OpenVideoClickListener implements View.OnClickListener {

	final MainHome home;

	OpenVideoClickListener(final MainHome home) {
		this.home = home;
	}
	
	@Override
	public final void onClick(View paramView) {
		home.startActivity(new Intent(home.getApplicationContext(), VideoBrowser.class));
	}

}
