/*
 * Passes each touch on the view this listener is attached to, with the player given at
 * construction, to VideoPlayer's static onVideoTouched.
 */
package app.obdevan.and.wpmusicwt;

import android.view.MotionEvent;
import android.view.View;

final class TouchListener implements View.OnTouchListener {
	final VideoPlayer videoPlayer;

	TouchListener(VideoPlayer videoPlayer) {
		this.videoPlayer = videoPlayer;
	}

	@Override
	public final boolean onTouch(View view, MotionEvent event) {
		VideoPlayer.onVideoTouched(videoPlayer, event);
		// Every touch is consumed by the player.
		return true;
	}
}
