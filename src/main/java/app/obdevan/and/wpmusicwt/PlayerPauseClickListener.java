/*
 * Forwards a click on whatever view it is attached to to the player activity's pausePlayback.
 */
package app.obdevan.and.wpmusicwt;

import android.view.View;

final class PlayerPauseClickListener implements View.OnClickListener {
	final PlayerActivity activity;
	PlayerPauseClickListener(final PlayerActivity activity) {this.activity = activity;}
	
	public final void onClick(final View v) {
		this.activity.pausePlayback();
	}
}
