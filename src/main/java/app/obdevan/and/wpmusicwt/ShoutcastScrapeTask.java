/*
 * Fetches now-playing data for the service's stream URL off the main thread, then applies it on
 * the main thread. doInBackground returns the scraper's list, or null when parsing the URL or
 * scraping fails. onPostExecute acts only while playback type is 2. It keeps the previous artist
 * and takes the artist and current song from the first result. It then posts them in a sticky
 * SERVICECHANGE broadcast, refreshes the notification and broadcasts metachanged. Finally it
 * restarts the service's scrape timer, which keeps the polling going.
 */
package app.obdevan.and.wpmusicwt;

import android.app.PendingIntent;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;

import app.util.Scraper;
import app.util.ShoutCastScraper;
import app.util.Stream;

import java.net.URI;
import java.util.List;

final class ShoutcastScrapeTask extends AsyncTask<Void, Void, List> {

    ShoutcastScrapeTask(PlaybackService service){
        super();
        this.service = service;
    }
    
    @Override
    protected final List doInBackground(Void... arg0) {
        Scraper scraper = new ShoutCastScraper();
        
        List results = null;
        
        try {
            // Any Exception or OutOfMemoryError is caught without a trace; kill is skipped when
            // scrape throws, and the result stays null.
            results = scraper.scrape(new URI(this.service.streamUrl));
            ((ShoutCastScraper) scraper).kill();
        }
        catch (OutOfMemoryError | Exception ex) {}
        return results;
    }

    @Override
    protected final void onPostExecute(List result) {
        // currentSong is cleared first. With a null or empty result, the broadcast and the
        // notification therefore carry an empty song while artist keeps its old value.
        this.service.currentSong = "";
        if (PlaybackService.getPlaybackType() == 2) {
            try {
                // lastArtist holds the artist from before this update, and that earlier value is
                // what the notification shows as its title.
                this.service.lastArtist = this.service.artist;
                if ((result != null) && (!result.isEmpty())) {
                    this.service.artist = ((Stream) result.get(0)).getTitle();
                    this.service.currentSong = ((Stream) result.get(0)).getCurrentSong();
                }
                Intent i = this.service.lastIntent;
        
                Intent service = new Intent("app.obdevan.and.wpmusicwt.SERVICECHANGE");

                service.putExtra("title", this.service.currentSong);
                service.putExtra("artist", this.service.artist);
                service.putExtra("album", "");
                service.putExtra("album_ID", "");

                // Because the broadcast is sticky, a receiver that registers later still gets the
                // latest values.
                this.service.getApplicationContext().sendStickyBroadcast(service);
                
                // contentIntent now refers to the same object as baseIntent, so the pre-Jelly Bean
                // changes below also apply to baseIntent.
                this.service.contentIntent = this.service.baseIntent;
                // FLAG_CANCEL_CURRENT cancels any existing matching pending intent with request
                // code 0 and creates a new one.
                this.service.contentPendingIntent = PendingIntent.getActivity(this.service.getApplicationContext(), 0, this.service.contentIntent, PendingIntent.FLAG_CANCEL_CURRENT);

                // Below Jelly Bean the notification is updated in place and posted again through
                // startForeground with id 1. Newer versions go through showNotification, which
                // also receives whether playback is paused.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                    this.service.contentIntent.setAction("android.intent.action.VIEW");
                    this.service.contentIntent.addCategory("android.intent.category.DEFAULT");
                    this.service.contentIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    this.service.notification.setLatestEventInfo(this.service.getApplicationContext(), this.service.lastArtist, this.service.currentSong, this.service.contentPendingIntent);
                    this.service.startForeground(1, this.service.notification);
                    this.service.foregroundActive = true;
                } else {
                    this.service.showNotification(this.service.lastArtist, this.service.contentPendingIntent, !this.service.isPlaying());
                }
                
                this.service.broadcastAction("app.obdevan.and.wpmusicwt.metachanged");
            }
            catch (Exception e) {}
        }
        
        // The timer restarts only if it exists and the type is still 2, so switching to another
        // playback type ends the polling loop.
        if (this.service.scrapeTimer != null) {
            if (PlaybackService.getPlaybackType() == 2)
                this.service.scrapeTimer.start();
        }
    }
    
    final PlaybackService service;

}
