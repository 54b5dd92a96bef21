package app.obdevan.and.wpmusicwt;

import android.view.animation.Animation;

/**
 * Animation listener that starts the podcast player's volumeHideTimer when the animation it is
 * attached to ends, so that countdown begins only once the animation is over.
 */
final class PodcastSecondaryStartListener implements Animation.AnimationListener {
	final VideoPodcastPlayer podcastPlayer;
    PodcastSecondaryStartListener(VideoPodcastPlayer podcastPlayer) {
        super();
        this.podcastPlayer = podcastPlayer;
    }
	@Override
	public final void onAnimationEnd(Animation animation) {
		this.podcastPlayer.volumeHideTimer.start();
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
		
	}

	@Override
	public final void onAnimationStart(Animation animation) {
		
	}
	
}
