/*
 * Animation listener that sets the podcast player's top bar GONE when its slide ends, so the bar
 * stays hidden after the translation is cleared; it holds the player itself, not a timer.
 */
package app.obdevan.and.wpmusicwt;

import android.view.View;
import android.view.animation.Animation;

final class PodcastControlsOutListener implements Animation.AnimationListener {
	final VideoPodcastPlayer podcastPlayer;
    PodcastControlsOutListener(VideoPodcastPlayer podcastPlayer) {
        super();
        this.podcastPlayer = podcastPlayer;
    }

    public final void onAnimationEnd(Animation animation) {
    this.podcastPlayer.topBar.setVisibility(View.GONE);
    }

    public final void onAnimationRepeat(Animation animation) {
    }

    public final void onAnimationStart(Animation animation) {
    }
}
