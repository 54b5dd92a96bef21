/*
 * On the first finger-down while controls are visible, hides the overlay, runs volumeBarTimer's
 * finish action at once and consumes that touch. Any other touch returns false and passes through.
 */
package app.obdevan.and.wpmusicwt;

import android.view.MotionEvent;
import android.view.View;

final class HideOverlayTouchListener implements View.OnTouchListener {
	
	final MainHome home;

	HideOverlayTouchListener(final MainHome home) {
		this.home = home;
	}
	
	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		if(home.controlsVisible && event.getAction() == MotionEvent.ACTION_DOWN) {
			MainHome.hideOverlay(home);
			home.volumeBarTimer.onFinish();
			return true;
		} else return false;
	}
	
}
