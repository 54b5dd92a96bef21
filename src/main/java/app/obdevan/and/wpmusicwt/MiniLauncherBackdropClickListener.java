package app.obdevan.and.wpmusicwt;

import android.view.View;

/**
 * Closes the mini launcher when the backdrop around its menu is tapped.
 */
final class MiniLauncherBackdropClickListener implements View.OnClickListener {
	final MiniLauncher launcher;

	MiniLauncherBackdropClickListener(MiniLauncher launcher) {
		this.launcher = launcher;
	}

	@Override
	public final void onClick(View v) {
		launcher.finish();
	}
}
