/*
 * Animation listener that VideoControlsTimer attaches to the bottom bar's slide-down; when the
 * slide ends it hides the bar and the system navigation bar.
 */
package app.obdevan.and.wpmusicwt;

import android.os.Build;
import android.view.View;
import android.view.animation.Animation;

final class ControlsInListener implements Animation.AnimationListener {
                final VideoControlsTimer timer;

    ControlsInListener(VideoControlsTimer timer) {
        super();
        this.timer = timer;
    }

    public final void onAnimationEnd(Animation animation) {
    	// The bar is set GONE so it does not return to its old place once the translation ends.
    	timer.videoPlayer.bottomBar.setVisibility(View.GONE);
    	// The hide-navigation flag and setSystemUiVisibility are only available from API 14.
    	if(Build.VERSION.SDK_INT >= 14)
		timer.videoPlayer.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
    }

    public final void onAnimationRepeat(Animation animation) {
    }

    public final void onAnimationStart(Animation animation) {
    }
}
