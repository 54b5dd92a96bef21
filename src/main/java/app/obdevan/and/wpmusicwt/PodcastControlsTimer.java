/*
 * Auto-hides the podcast player's controls three seconds after the timer is started. When it
 * finishes, the top bar slides up and the bottom bar slides down, each by 300 px over 500 ms, and
 * listeners set each bar GONE when its slide ends. Callers such as PodcastPlayPauseListener call
 * cancel() and then start() to push the hide back after user input.
 */
package app.obdevan.and.wpmusicwt;

import android.os.CountDownTimer;
import android.view.View;
import android.view.animation.TranslateAnimation;

public final class PodcastControlsTimer extends CountDownTimer {
	final VideoPodcastPlayer podcastPlayer;
	public PodcastControlsTimer(VideoPodcastPlayer podcastPlayer) {
            super(3000, 1000);
            this.podcastPlayer = podcastPlayer;
        }
        public final void onFinish() {
        	TranslateAnimation topBar = new TranslateAnimation(0f, 0f, 0f, -300f);
        	topBar.setDuration(500);
        	topBar.setAnimationListener(new PodcastTopBarAutoHideListener(this));
        	  // Only a VISIBLE bar is animated, so a bar that is already hidden is not slid again.
        	  if(this.podcastPlayer.topBar.getVisibility() == View.VISIBLE)
              this.podcastPlayer.topBar.startAnimation(topBar);
        	TranslateAnimation bottomBar = new TranslateAnimation(0f, 0f, 0f, 300f);
        	bottomBar.setDuration(500);
        	bottomBar.setAnimationListener(new PodcastControlsInListener(this));
        	  if(this.podcastPlayer.bottomBar.getVisibility() == View.VISIBLE)
              this.podcastPlayer.bottomBar.startAnimation(bottomBar);

        }

        public final void onTick(long millisUntilFinished) {
            // Ignore it since we really do nothing.
        }
}
