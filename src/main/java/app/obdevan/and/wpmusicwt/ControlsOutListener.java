/*
 * Animation listener for the top bar's slide-up started by VideoControlsTimer; when the slide ends
 * it sets the bar GONE, so the bar does not snap back into view once the translation is cleared.
 */
package app.obdevan.and.wpmusicwt;

import android.view.View;
import android.view.animation.Animation;

final class ControlsOutListener implements Animation.AnimationListener {
            final VideoControlsTimer timer;

    ControlsOutListener(VideoControlsTimer timer) {
        super();
        this.timer= timer;
    }

    public final void onAnimationEnd(Animation animation) {
    this.timer.videoPlayer.topBar.setVisibility(View.GONE);
    }

    public final void onAnimationRepeat(Animation animation) {
    }

    public final void onAnimationStart(Animation animation) {
    }
}
