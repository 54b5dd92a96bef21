/*
 * Bottom-bar animation listener that holds the podcast player directly; when the animation ends it
 * sets the bar GONE and hides the system navigation bar.
 */
package app.obdevan.and.wpmusicwt;

import android.os.Build;
import android.view.View;
import android.view.animation.Animation;

final class PodcastSystemUiListener implements Animation.AnimationListener {
	final VideoPodcastPlayer podcastPlayer;
    PodcastSystemUiListener(VideoPodcastPlayer podcastPlayer) {
        super();
        this.podcastPlayer = podcastPlayer;
    }

    public final void onAnimationEnd(Animation animation) {
    	this.podcastPlayer.bottomBar.setVisibility(View.GONE);
    	// The navigation flag is only available from API 14, so older devices skip this step.
    	if(Build.VERSION.SDK_INT >= 14)
		this.podcastPlayer.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
    }

    public final void onAnimationRepeat(Animation animation) {
    }

    public final void onAnimationStart(Animation animation) {
    }
}
