/*
 * Animation listener for the top bar's slide-up started by VideoIntroTimer; when the slide
 * finishes it sets the bar GONE, so the bar does not come back once the translation ends.
 */
package app.obdevan.and.wpmusicwt;

import android.view.View;
import android.view.animation.Animation;

final class IntroOutListener implements Animation.AnimationListener {
	final VideoIntroTimer timer;
    IntroOutListener(VideoIntroTimer timer) {
        super();
        this.timer = timer;
    }

    public final void onAnimationEnd(Animation animation) {
    	this.timer.videoPlayer.topBar.setVisibility(View.GONE);
    }

    public final void onAnimationRepeat(Animation animation) {
    }

    public final void onAnimationStart(Animation animation) {
    }
}
