/*
 * Hides the lyrics dot button; VisibilityCheckThread posts it to the UI handler when there is no
 * network connection.
 */
package app.obdevan.and.wpmusicwt;

import android.view.View;

final class HideViewRunnable implements Runnable {
	final VisibilityCheckThread thread;
	HideViewRunnable(final VisibilityCheckThread thread) {this.thread = thread;}
	
	public final void run() {
		this.thread.activity.lyricsDotButton.setVisibility(View.INVISIBLE);
	}
}
