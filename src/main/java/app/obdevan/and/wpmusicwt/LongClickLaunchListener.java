/*
 * Long-press handler that starts the intent given at construction. Returning true marks the long
 * click as consumed, so no ordinary click follows it.
 */
package app.obdevan.and.wpmusicwt;

import android.content.Intent;
import android.view.View;

final class LongClickLaunchListener implements View.OnLongClickListener {
	private final Intent intent;
	final PlayerActivity activity;
	LongClickLaunchListener(final PlayerActivity activity, final Intent intent) {
		this.activity = activity;
		this.intent = intent;
	}
	
	public final boolean onLongClick(final View v) {
		this.activity.startActivity(this.intent);
		return true;
	}
}
