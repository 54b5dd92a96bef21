/*
 * Removes a track's loved mark on Last.fm in the background, with params[0] as the artist and
 * params[1] as the track. A session is created on demand, and nothing is sent unless a session
 * exists and "submit_likes" is on. Exceptions are logged and yield false, which onPostExecute
 * ignores.
 */
package app.obdevan.and.wpmusicwt;

import android.os.AsyncTask;
import android.util.Log;

import de.umass.lastfm.Result;
import de.umass.lastfm.Track;

final class UnloveTask extends AsyncTask<String, Void, Boolean> {
    final ScrobblingService service;
    
	private UnloveTask(ScrobblingService service) {
		this.service = service;
	}

	UnloveTask(ScrobblingService service, byte b) {
		this(service);
	}

    @Override
	protected Boolean doInBackground(String... params) {
		boolean success= false;
		
		try {
			if (service.session == null)
				service.createSession();
				
			if (service.session != null && service.preferences.getBoolean("submit_likes", false)) {
		        Result result = Track.unlove(params[0], params[1], service.session);
		        
		        if(result.isSuccessful()) {
			        success= true;
		        }
	        }
		} catch (Exception e) {
			Log.e("UnloveTask", "Unlove failed", e);
		}
		
		return success;
	}

    @Override
	protected void onPostExecute(Boolean result) {

	}
}
