/*
 * Binds MeWantLyrics to the playback service. On connect it stores the service from the
 * PlaybackBinder, starts sleepTimer and registers serviceChangeReceiver for the SERVICECHANGE
 * broadcast; on disconnect it clears both the service and the connection reference.
 */
package app.obdevan.and.wpmusicwt;

import android.content.ComponentName;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.IBinder;

final class LyricsServiceConnection implements ServiceConnection {
   	LyricsServiceConnection(MeWantLyrics lyrics){
   		this.lyrics = lyrics;
    }
   	final MeWantLyrics lyrics;
   	
	@Override
	public final void onServiceConnected(ComponentName arg0, IBinder binder) {
		// The binder must be a PlaybackBinder, otherwise the cast throws ClassCastException.
		lyrics.playbackService = ((PlaybackBinder) binder).getService();
		lyrics.sleepTimer.start();
		
		lyrics.registerReceiver(lyrics.serviceChangeReceiver, new IntentFilter("app.obdevan.and.wpmusicwt.SERVICECHANGE"));
	}

	@Override
	public final void onServiceDisconnected(ComponentName name) {
		lyrics.playbackService = null;
		lyrics.serviceConnection = null;
	}
}
