/*
 * Starts the main hub activity when the mini launcher's view is clicked, building the intent from
 * the application context.
 */
package app.obdevan.and.wpmusicwt;

import android.content.Intent;
import android.view.View;

/**
 * Opens the hub (MainHome) from the mini launcher.
 */
final class HomeClickListener implements View.OnClickListener {
	final MiniLauncher launcher;

	HomeClickListener(MiniLauncher launcher) {
		this.launcher = launcher;
	}

	@Override
	public final void onClick(View v) {
		launcher.startActivity(new Intent(launcher.getApplicationContext(), MainHome.class));
	}
}
