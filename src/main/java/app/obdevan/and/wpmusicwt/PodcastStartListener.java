/*
 * Starts the podcast player's controls auto-hide countdown when the attached animation ends, so
 * the three-second wait is counted from the end of the animation, not its start.
 */
package app.obdevan.and.wpmusicwt;

import android.view.animation.Animation;

final class PodcastStartListener implements Animation.AnimationListener {
	final VideoPodcastPlayer podcastPlayer;
    PodcastStartListener(VideoPodcastPlayer podcastPlayer) {
        super();
        this.podcastPlayer = podcastPlayer;
    }
	@Override
	public final void onAnimationEnd(Animation animation) {
		this.podcastPlayer.controlsTimer.start();
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
		
	}

	@Override
	public final void onAnimationStart(Animation animation) {
		
	}
	
}
