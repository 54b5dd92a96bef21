/*
 * Background thread that checks the network connection off the UI thread. It then posts a runnable
 * to the activity's UI handler that shows the lyrics dot button when connected and hides it
 * otherwise.
 */
package app.obdevan.and.wpmusicwt;

final class VisibilityCheckThread extends Thread{
	final PlayerActivity activity;
	VisibilityCheckThread(final PlayerActivity activity) {this.activity = activity;}
	
	public final void run() {
		if (MusicLibraryUtils.isNetworkConnected(this.activity.getApplicationContext())) {
			this.activity.uiHandler.post(new ShowViewRunnable(this));
		} else {
			this.activity.uiHandler.post(new HideViewRunnable(this));
		}
	}

}
