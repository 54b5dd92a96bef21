/*
 * Animation listener for the slide-out timer. When the slide-out animation ends, it sets the
 * activity's top control bar to GONE, so the bar stays hidden instead of returning to its original
 * place.
 */
package app.obdevan.and.wpmusicwt;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;

final class HideOnAnimationEnd implements AnimationListener {
	final IntentPlayerSlideOutTimer timer;

	HideOnAnimationEnd(final IntentPlayerSlideOutTimer timer) {
		this.timer = timer;
	}

	public final void onAnimationEnd(Animation arg0) {
		timer.activity.topControlBar.setVisibility(View.GONE);

	}

	public final void onAnimationRepeat(Animation arg0) {

	}

	public final void onAnimationStart(Animation arg0) {

	}

}
