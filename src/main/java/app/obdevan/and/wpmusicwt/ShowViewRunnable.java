/*
 * Shows the lyrics dot button when VisibilityCheckThread finds a network connection, unless the
 * activity's fromActivityResult flag is set.
 */
package app.obdevan.and.wpmusicwt;

import android.view.View;

final class ShowViewRunnable implements Runnable {
	final VisibilityCheckThread thread;
	ShowViewRunnable(final VisibilityCheckThread thread) {this.thread = thread;}
	
	public final void run() {
		if (!this.thread.activity.fromActivityResult) {
			this.thread.activity.lyricsDotButton.setVisibility(View.VISIBLE);
		}
	}
}
