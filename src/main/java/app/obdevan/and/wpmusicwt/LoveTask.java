/*
 * Marks a track as loved on Last.fm in the background, with params[0] as the artist and params[1]
 * as the track. A session is created on demand, and nothing is sent unless a session exists and
 * "submit_likes" is on. Failures are logged and give false, but onPostExecute ignores the result.
 */
package app.obdevan.and.wpmusicwt;

import android.os.AsyncTask;
import android.util.Log;

import de.umass.lastfm.Result;
import de.umass.lastfm.Track;

/* Przesyłanie informacji na temat "lubianych" ścieżek do LastFM */
final class LoveTask extends AsyncTask<String, Void, Boolean> {
    final ScrobblingService service;
    
	private LoveTask(ScrobblingService service) {
		this.service= service;
	}

	LoveTask(ScrobblingService service, byte b) {
		this(service);
	}

    @Override
	protected Boolean doInBackground(String... params) {
		boolean success= false;
		
		try {
			if (service.session == null)
				service.createSession();
		
			if (service.session != null && service.preferences.getBoolean("submit_likes", false)) {
		        Result result = Track.love(params[0], params[1], service.session);
		        if(result.isSuccessful()) {
			        success= true;
		        }
	        }
		} catch (Exception e) {
			Log.e("LoveTask", "Love failed", e);
		}

		return success;
	}

    @Override
	protected void onPostExecute(Boolean result) {

    }
}
