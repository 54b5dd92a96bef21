/*
 * Runs when the playback service binds. It stores the service on home, starts polling and loads
 * history. When nothing is playing, it starts background loads of the last artist's art, biography
 * and grid artwork, then registers the service-change receiver. On disconnect it unbinds and
 * clears the service reference. The later steps sit in separate try blocks, so a failure in
 * history or artwork setup does not skip receiver registration.
 */
package app.obdevan.and.wpmusicwt;

import android.content.ComponentName;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Build;
import android.os.IBinder;

final class HomeServiceConnection implements ServiceConnection {

	final MainHome home;

	HomeServiceConnection(final MainHome home) {
		this.home = home;
	}
	
	@Override
	public final void onServiceConnected(ComponentName className, IBinder binder) {
		home.playbackService = ((PlaybackBinder)binder).getService();
		home.pollTask.start();
		try {if(!home.controlsBound) MainHome.loadHistory(home);}
		catch(Exception e) {}
		//load album art and biography
		try {
			if(!home.playbackService.isActive() && !"rpanno".equals(home.lastArtist)) {
				// executeOnExecutor exists from API 11; the thread pool lets the art and info
				// tasks run side by side.
				if(Build.VERSION.SDK_INT >= 11) {
					new AlbumArtLoadTask(home, (byte) 0).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
					new InfoLoadTask(home, (byte) 0).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				}
				else {
					new AlbumArtLoadTask(home, (byte) 0).execute();
					new InfoLoadTask(home, (byte) 0).execute();
				}
				//start artist image loader thread if needed
				if(!home.lastArtist.equalsIgnoreCase(home.pendingArtist)) {
					if(home.prefs.getBoolean("otherdata_check", true)) {
						// Cancels the previous loader before starting a new one for lastArtist.
						home.gridListener.cancel(true);
						home.gridListener = new ArtworkLoadTask(home);
						home.gridListener.execute(new String[]{home.lastArtist});
					}
					else if(home.panorama != null) home.panorama.setBackgroundImage((Bitmap) null);
				}
			}
			else if(!home.playbackService.isActive()){
				home.gridListener.cancel(true);
				home.gridListener = new ArtworkLoadTask(home);
				home.gridListener.execute(new String[]{"rpanno"});
			}
			//clear the background image when artist data is turned off
			if(PlaybackService.getPlaybackType() == 0 && !home.prefs.getBoolean("otherdata_check", true) &&
					home.panorama != null) home.panorama.setBackgroundImage((Bitmap) null);
		} catch(Exception e) {}
		//register playback change listener
		try {home.registerReceiver(home.playbackReceiver, new IntentFilter("app.obdevan.and.wpmusicwt.SERVICECHANGE"));}
		catch(Exception e) {}
	}

	@Override
	public final void onServiceDisconnected(ComponentName className) {
		MainHome.unbindPlayback(home);
		home.playbackService = null;
	}

}
