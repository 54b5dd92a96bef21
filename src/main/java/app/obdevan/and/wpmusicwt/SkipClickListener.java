/*
 * Skips to the next track and restarts hideTimer; a tap does nothing while no playback service is
 * bound.
 */
package app.obdevan.and.wpmusicwt;

import android.view.View;

final class SkipClickListener implements View.OnClickListener {
	SkipClickListener(MediaActivity activity){
		this.activity = activity;
    }
	
	final MediaActivity activity;

	@Override
	public final void onClick(View v) {
		if (activity.playbackService == null) return;
		activity.playbackService.next();
		
		activity.hideTimer.cancel();
		activity.hideTimer.start();
	}
}
