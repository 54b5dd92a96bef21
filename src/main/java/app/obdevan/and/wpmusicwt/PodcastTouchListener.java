/*
 * Passes every touch on the podcast video to VideoPodcastPlayer.onVideoTouched and returns true,
 * so the touch is consumed and the view does nothing further with it.
 */
package app.obdevan.and.wpmusicwt;

import android.view.MotionEvent;
import android.view.View;

final class PodcastTouchListener implements View.OnTouchListener {
	final VideoPodcastPlayer podcastPlayer;
    PodcastTouchListener(VideoPodcastPlayer podcastPlayer) {
        super();
        this.podcastPlayer = podcastPlayer;
    }
	@Override
	public final boolean onTouch(View view, MotionEvent event) {
	VideoPodcastPlayer.onVideoTouched(this.podcastPlayer, event);
		return true;
	}
}
