/*
 * Finishes the home activity when a media eject broadcast arrives. Other actions delivered to it
 * are ignored.
 */
package app.obdevan.and.wpmusicwt;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class HomeEjectReceiver extends BroadcastReceiver {

	// Members
	final MainHome home;

	// Constructor
	HomeEjectReceiver(MainHome home) {
		this.home = home;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		final String action = intent.getAction();
		// Calling equals on the constant keeps a null action from throwing.
		if (Intent.ACTION_MEDIA_EJECT.equals(action)) {
			home.finish();
		}
	}
}
