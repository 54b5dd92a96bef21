/*
 * Auto-hides the VideoPlayer controls three seconds after start. The top bar slides up 300 px and
 * the bottom bar slides down 300 px, each over 500 ms. ControlsOutListener and ControlsInListener
 * then set the bars GONE, and ControlsInListener also hides the navigation bar.
 */
package app.obdevan.and.wpmusicwt;

import android.os.CountDownTimer;
import android.view.View;
import android.view.animation.TranslateAnimation;

public final class VideoControlsTimer extends CountDownTimer {
            final VideoPlayer videoPlayer;

        public VideoControlsTimer(VideoPlayer videoPlayer) {
            super(3000, 1000);
            this.videoPlayer = videoPlayer;
        }
        public final void onFinish() {
        	TranslateAnimation topBar = new TranslateAnimation(0f, 0f, 0f, -300f);
        	topBar.setDuration(500);
        	topBar.setAnimationListener(new ControlsOutListener(this));
        	  // Each bar is animated only if it is currently VISIBLE.
        	  if(videoPlayer.topBar.getVisibility() == View.VISIBLE)
              videoPlayer.topBar.startAnimation(topBar);
        	TranslateAnimation bottomBar = new TranslateAnimation(0f, 0f, 0f, 300f);
        	bottomBar.setDuration(500);
        	bottomBar.setAnimationListener(new ControlsInListener(this));
        	  if(videoPlayer.bottomBar.getVisibility() == View.VISIBLE)
              videoPlayer.bottomBar.startAnimation(bottomBar);

        }

        public final void onTick(long millisUntilFinished) {
            // Ignore it since we really do nothing.
        }
    }
