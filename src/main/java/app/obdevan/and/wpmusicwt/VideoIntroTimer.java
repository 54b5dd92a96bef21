/*
 * Hides only the VideoPlayer top bar three seconds after start; IntroOutListener sets the bar GONE
 * after the slide.
 */
package app.obdevan.and.wpmusicwt;

import android.os.CountDownTimer;
import android.view.View;
import android.view.animation.TranslateAnimation;

final class VideoIntroTimer extends CountDownTimer {
            final VideoPlayer videoPlayer;

        VideoIntroTimer(VideoPlayer videoPlayer) {
            super(3000, 1000);
            this.videoPlayer = videoPlayer;
        }
        public final void onFinish() {
        	// Slides the bar up 450 px, further than the 300 px that VideoControlsTimer uses.
        	TranslateAnimation topBar = new TranslateAnimation(0f, 0f, 0f, -450f);
        	topBar.setDuration(500);
        	topBar.setAnimationListener(new IntroOutListener(this));
        	  if(videoPlayer.topBar.getVisibility() == View.VISIBLE)
              videoPlayer.topBar.startAnimation(topBar);


        }

        public final void onTick(long millisUntilFinished) {
            // Ignore it since we really do nothing.
        }
    }
