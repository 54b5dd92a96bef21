/*
 * Animation listener that sets the VideoPlayer top bar GONE when the animation ends, so the bar
 * does not reappear in place once the translation is dropped.
 */
package app.obdevan.and.wpmusicwt;

import android.view.View;
import android.view.animation.Animation;

final class VideoHideListener implements Animation.AnimationListener {
            final VideoPlayer videoPlayer;
    VideoHideListener(VideoPlayer videoPlayer)
    {
        super();
        this.videoPlayer = videoPlayer;
    }
	@Override
	public final void onAnimationEnd(Animation animation) {
	    videoPlayer.topBar.setVisibility(View.GONE);
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}

	@Override
	public final void onAnimationStart(Animation animation) {
	}
	
}
