package app.obdevan.and.wpmusicwt;

import android.os.Binder;

/**
 * Handed to clients that bind ScrobblingService, so they can call it directly.
 */
final class ScrobblingBinder extends Binder {

	final ScrobblingService service;

	ScrobblingBinder(ScrobblingService service) {
		this.service = service;
	}

	final ScrobblingService getService() {
		return service;
	}
}
