/*
 * Runs one scrobbler call for the service's current track and artist as an AsyncTask. The argument
 * selects scrobble (0), unlove (1) or now-playing (2). When the service has no scrobbler yet, only
 * now-playing starts and binds ScrobblingService; the other codes then do nothing.
 */
package app.obdevan.and.wpmusicwt;

import android.content.Intent;
import android.os.AsyncTask;

final class PlaybackScrobbleTask extends AsyncTask<Integer, Void, String> {

    PlaybackScrobbleTask(PlaybackService service){
        super();
        this.service = service;
    }

    @Override
    protected final String doInBackground(Integer... params) {
        // Only params[0] is read; any value other than 0, 1 or 2 does nothing.
        switch (params[0]) {
            case 0:
                // The names are read from the service when the task runs, not when it is queued.
                if (this.service.scrobbler != null)
                    this.service.scrobbler.sendScrobble(this.service.getTrackName().toString(), this.service.getArtistName().toString());
                break;
            case 1:
                if (this.service.scrobbler != null)
                    this.service.scrobbler.sendUnlove(this.service.getTrackName().toString(), this.service.getArtistName().toString());
                break;
            case 2:
                if (this.service.scrobbler != null)
                    this.service.scrobbler.sendNowPlaying(this.service.getTrackName().toString(), this.service.getArtistName().toString());
                else {
                    // startService creates the scrobbling service, because binding with flags 0
                    // does not. The connection sends now-playing once bound.
                    Intent scrobble = new Intent( this.service, ScrobblingService.class);
                    // The connection is kept on the service so that onDestroy can unbind it.
                    this.service.scrobbleConnection = new ScrobbleConnection(this);
                    this.service.startService(scrobble);
                    this.service.bindService(scrobble, this.service.scrobbleConnection, 0); 
                }
                break;
        }
        return null;
        
    }

    /**
     * Set once in the constructor; every case reads its scrobbler and names through it.
     */
    final PlaybackService service;
}
