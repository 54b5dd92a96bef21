/*
 * Animation listener that starts the activity's hide-bar countdown once the animation it is
 * attached to finishes; start and repeat events are ignored.
 */
package app.obdevan.and.wpmusicwt;

import android.view.animation.Animation;

final class AnimationEndStarter implements
Animation.AnimationListener {
    final PodcastActivity activity;

	AnimationEndStarter(PodcastActivity podcastActivity) {
		activity = podcastActivity;
	}

	public final void onAnimationEnd(Animation animation) {
		activity.hideBarTimer.start();
	}

	public final void onAnimationRepeat(Animation animation) {
	}

	public final void onAnimationStart(Animation animation) {
	}
}
