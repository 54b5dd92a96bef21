/*
 * Sends a now-playing update for an artist (params[0]) and a track (params[1]) to Last.fm on a
 * background thread. It first creates the service's session if none exists. It sends only when a
 * session is available and the "nowplaying_check" preference is on, and it logs but swallows any
 * exception, returning false in that case.
 */
package app.obdevan.and.wpmusicwt;

import android.os.AsyncTask;
import android.util.Log;

import de.umass.lastfm.scrobble.ScrobbleResult;
import de.umass.lastfm.Track;

/* Przesyłanie informacji na temat aktualnie odtwarzanych ścieżek do LastFM (Now Playing) */
final class NowPlayingTask extends AsyncTask<String, Void, Boolean> {
    final ScrobblingService service;
    
	private NowPlayingTask(ScrobblingService service) {
		this.service = service;

	}

	NowPlayingTask(ScrobblingService service, byte b) {
		this(service);
	}

    @Override
	protected Boolean doInBackground(String... params) {

		boolean success= false;
		
		try {
	    	if (service.session == null)
	            service.createSession();
			
			if (service.session != null && service.preferences.getBoolean("nowplaying_check", false)) {
		        ScrobbleResult result = Track.updateNowPlaying(params[0], params[1], service.session);
	        
		        if(result.isSuccessful()) {
		        	success= true;
		        }
	        }
		} catch (Exception e) {
			Log.e("NowPlayingTask", "Now playing failed", e);
		}
		
		return success;
	}

    @Override
	protected void onPostExecute(Boolean result) {
	}
}
