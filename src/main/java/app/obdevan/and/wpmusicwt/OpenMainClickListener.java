package app.obdevan.and.wpmusicwt;

import android.content.Intent;
import android.view.View;

/**
 * Opens Main from the home screen. The application context only supplies the package.
 */
final class OpenMainClickListener implements View.OnClickListener {

	final MainHome home;
	
	OpenMainClickListener(final MainHome home) {
		this.home = home;
	}
	
	@Override
	public final void onClick(View paramView) {
		home.startActivity(new Intent(home.getApplicationContext(), Main.class));
	}

}
