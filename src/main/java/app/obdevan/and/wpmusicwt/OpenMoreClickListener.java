package app.obdevan.and.wpmusicwt;

import android.content.Intent;
import android.view.View;

/**
 * Opens MoreActivity from the home screen. The application context only supplies the package.
 */
final class OpenMoreClickListener implements View.OnClickListener {

	final MainHome home;

	OpenMoreClickListener(final MainHome home) {
		this.home = home;
	}
	
	@Override
	public final void onClick(View paramView) {
		home.startActivity(new Intent(home.getApplicationContext(), MoreActivity.class));
	}

}
