/*
 * Animation listener that removes the podcast player's top bar from the layout once its animation
 * ends; start and repeat events are ignored.
 */
package app.obdevan.and.wpmusicwt;

import android.view.View;
import android.view.animation.Animation;

final class PodcastTopBarAutoHideListener implements Animation.AnimationListener {
	final PodcastControlsTimer timer;
    PodcastTopBarAutoHideListener(PodcastControlsTimer timer) {
        super();
        this.timer= timer;
    }

    public final void onAnimationEnd(Animation animation) {
    // GONE rather than INVISIBLE, so the bar no longer takes up space after the animation
    // finishes.
    this.timer.podcastPlayer.topBar.setVisibility(View.GONE);
    }

    public final void onAnimationRepeat(Animation animation) {
    }

    public final void onAnimationStart(Animation animation) {
    }
}
