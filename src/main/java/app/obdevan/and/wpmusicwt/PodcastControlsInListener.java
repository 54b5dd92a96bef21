/*
 * Listener for the podcast player's bottom-bar slide-down started by PodcastControlsTimer; when
 * the slide ends it removes the bar from layout and hides the system navigation bar.
 */
package app.obdevan.and.wpmusicwt;

import android.os.Build;
import android.view.View;
import android.view.animation.Animation;

final class PodcastControlsInListener implements Animation.AnimationListener {
	final PodcastControlsTimer timer;
    PodcastControlsInListener(PodcastControlsTimer timer) {
        super();
        this.timer = timer;
    }

    public final void onAnimationEnd(Animation animation) {
    	this.timer.podcastPlayer.bottomBar.setVisibility(View.GONE);
    	// Guarded because the hide-navigation flag exists only from API 14.
    	if(Build.VERSION.SDK_INT >= 14)
		this.timer.podcastPlayer.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
    }

    public final void onAnimationRepeat(Animation animation) {
    }

    public final void onAnimationStart(Animation animation) {
    }
}
