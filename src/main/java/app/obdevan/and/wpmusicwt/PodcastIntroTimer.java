/*
 * Hides only the podcast player's top bar three seconds after start, sliding it up 300 px over 500
 * ms. Unlike PodcastControlsTimer, it leaves the bottom bar alone.
 */
package app.obdevan.and.wpmusicwt;

import android.os.CountDownTimer;
import android.view.View;
import android.view.animation.TranslateAnimation;

final class PodcastIntroTimer extends CountDownTimer {
    final VideoPodcastPlayer podcastPlayer;

        PodcastIntroTimer(VideoPodcastPlayer podcastPlayer) {
            super(3000, 1000);
            this.podcastPlayer = podcastPlayer;
        }
        public final void onFinish() {
        	TranslateAnimation topBar = new TranslateAnimation(0f, 0f, 0f, -300f);
        	topBar.setDuration(500);
        	topBar.setAnimationListener(new PodcastIntroOutListener(this));
        	  // Skipped unless the bar is VISIBLE, so a hidden or invisible bar is not animated.
        	  if(this.podcastPlayer.topBar.getVisibility() == View.VISIBLE)
              this.podcastPlayer.topBar.startAnimation(topBar);


        }

        public final void onTick(long millisUntilFinished) {
            // Ignore it since we really do nothing.
        }
    }
