/*
 * Listener for the top bar's slide-up started by PodcastIntroTimer; when the slide ends it sets
 * the bar GONE, otherwise the bar would reappear where it was once the translation finishes.
 */
package app.obdevan.and.wpmusicwt;

import android.view.View;
import android.view.animation.Animation;

final class PodcastIntroOutListener implements Animation.AnimationListener {
	final PodcastIntroTimer timer;
    PodcastIntroOutListener(PodcastIntroTimer timer) {
        super();
        this.timer = timer;
    }

    public final void onAnimationEnd(Animation animation) {
    	this.timer.podcastPlayer.topBar.setVisibility(View.GONE);
    }

    public final void onAnimationRepeat(Animation animation) {
    }

    public final void onAnimationStart(Animation animation) {
    }
}
