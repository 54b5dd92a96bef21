package app.obdevan.and.wpmusicwt;

import android.view.MotionEvent;
import android.view.View;

/**
 * The first touch-down while topBarShown is set ends the idle timer immediately.
 */
final class AnimationTouchListener implements View.OnTouchListener {
	AnimationTouchListener(MediaActivity activity){
		this.activity = activity;
    }
	
	final MediaActivity activity;

	@Override
	public final boolean onTouch(View arg0, MotionEvent event) {
		boolean result = false;
		
		if (activity.topBarShown && event.getAction() == MotionEvent.ACTION_DOWN) {
			// The flag is cleared before onFinish so later touches don't run it again.
			activity.topBarShown = false;
			activity.hideTimer.onFinish();
			// Returning true consumes the touch so it goes no further.
			result = true;
		}
		
		return result;
	}
}
