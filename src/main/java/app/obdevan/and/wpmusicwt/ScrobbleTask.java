/*
 * Scrobbles one track to Last.fm in the background and keeps a retry list of failed scrobbles on
 * the service. Before the current track is sent, a snapshot of unscrobbledTracks is resubmitted,
 * and entries matching a successful result are removed. If the current scrobble fails,
 * onPostExecute queues it with the current time. The shared list is only touched while
 * synchronized on the service, and the network calls run outside those blocks.
 */
package app.obdevan.and.wpmusicwt;

import android.os.AsyncTask;

import de.umass.lastfm.scrobble.ScrobbleData;
import de.umass.lastfm.scrobble.ScrobbleResult;
import de.umass.lastfm.Track;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

/* Przesyłanie ścieżki do LastFM (Scrobling) */
final class ScrobbleTask extends AsyncTask<String, Void, Boolean> {
    /**
     * These are kept from doInBackground so onPostExecute can queue the same track after a
     * failure.
     */
    String artist, track;
    final ScrobblingService service;
    
    private ScrobbleTask(ScrobblingService service) {
        this.service = service;
    }

    ScrobbleTask(ScrobblingService service, byte b) {
        this(service);
    }
    
	@Override
	protected Boolean doInBackground(String... params) {
        boolean success= false;
		
		try {
	    	artist= params[0];
	    	track= params[1];

	    	if (service.session == null)
	    	    service.createSession();

			if (service.session != null && service.preferences.getBoolean("scrobble_check", false)) {
				// The timestamp is seconds since the epoch, cast to int because the scrobble call
				// takes an int.
				long epoch = Calendar.getInstance(TimeZone.getTimeZone("UTC")).getTimeInMillis()/1000;
		        
                List<ScrobbleData> pending = null;
                // The list is copied under the lock, so the network call below works on a snapshot
                // while other tasks may change the original.
                synchronized (service) {
                    if (service.unscrobbledTracks != null && service.unscrobbledTracks.size() > 0)
                        pending = new ArrayList<ScrobbleData>(service.unscrobbledTracks);
                }
                if (pending != null) {
                    List<ScrobbleResult> result = Track.scrobble(pending, service.session);
                    synchronized (service) {

        		    for (int i=0; i<result.size(); i++) {
        			    if (result.get(i).isSuccessful()) {
        					String temptrack = result.get(i).getTrack();
        					String tempartist = result.get(i).getArtist();
        					for (int j=0; j<service.unscrobbledTracks.size(); j++) {
        						// Matching ignores case and removes every queued copy of that
        						// artist and track. j-- keeps the index on the element that
        						// shifted into the removed slot.
        						if (service.unscrobbledTracks.get(j).getTrack().equalsIgnoreCase(temptrack) && service.unscrobbledTracks.get(j).getArtist().equalsIgnoreCase(tempartist)) {
        							service.unscrobbledTracks.remove(j);
        							j--;
        						}
        					}
        				}
        			}
                    }
                }

		        ScrobbleResult result = Track.scrobble(params[0], params[1], (int) epoch, service.session);
		        
		        if(result.isSuccessful()) {
		        	success= true;
		        }
	        }
		} catch (Exception e) {
		}
		
		return success;
	}

	@Override
	protected void onPostExecute(Boolean result) {
		try {
			synchronized (service) {
			if(!result) {
	            if (service.unscrobbledTracks == null)
	        	    service.unscrobbledTracks= new ArrayList<ScrobbleData>();
	            // Only the first queued entry with the same artist and track is removed, so the
	            // new entry replaces it with a fresh timestamp.
	            for(int i= 0; i< service.unscrobbledTracks.size(); i++) {
					if(service.unscrobbledTracks.get(i).getTrack().equalsIgnoreCase(track) && service.unscrobbledTracks.get(i).getArtist().equalsIgnoreCase(artist)) {
						service.unscrobbledTracks.remove(i);
						break;
					}
				}
	
		        long epoch = Calendar.getInstance(TimeZone.getTimeZone("UTC")).getTimeInMillis() / 1000;
				// If the scrobble cache size is 10 and 11 entries are queued, the oldest at index
				// 0 is dropped and the new entry brings the count back to 11.
				if (service.unscrobbledTracks.size() > service.scrobbleCacheSize)
					service.unscrobbledTracks.remove(0);
				service.unscrobbledTracks.add(new ScrobbleData(artist, track, (int) epoch));
			}
			}
		} catch (Exception e) {
		} 
	}
}
