/*
 * Fetches metadata for activity.stationUrl on a background thread with a stream scraper and shows
 * it in RadioActivity's views. Only the first returned stream is used: its title, current song,
 * genre in upper case, shortened stream URL and peak listener count. The current song is also
 * stored as displayTitle, which RecordClickListener uses to name recordings. When scraping fails
 * or returns nothing, a no-data message is shown in a lighter style.
 */
package app.obdevan.and.wpmusicwt;

import android.graphics.Color;
import android.os.AsyncTask;

import app.util.Scraper;
import app.util.ShoutCastScraper;
import app.util.Stream;

import java.net.URI;
import java.util.List;

final class StreamInfoTask extends AsyncTask<Void, Void, List> {

    /**
     * Scrapes metadata for the current station stream: title, current
     * song, genre and peak listener count
     */
    @Override
    protected final List doInBackground(Void... params) {
        List streams = null;
        Scraper scraper = new ShoutCastScraper();

        try {
            // Any exception or out-of-memory error leaves streams null, which onPostExecute treats
            // as no data.
            streams = scraper.scrape(new URI(activity.stationUrl));
        } catch (Exception ex) {
        } catch (OutOfMemoryError ex) {
        }
        return streams;
    }

    @Override
    protected final void onPostExecute(List streams) {
        if (streams != null && !streams.isEmpty()) {
            activity.channelNameView.setText(((Stream) streams.get(0)).getTitle());
            activity.displayTitle = ((Stream) streams.get(0)).getCurrentSong();
            activity.nextTrack0View.setTypeface(FontManager.boldFont);
            activity.nextTrack0View.setTextColor(Color.BLACK);
            
            // A null current song keeps the previous text, although the bold black style is still
            // applied.
            if (activity.displayTitle != null)
                activity.nextTrack0View.setText(RadioActivity.splitTitle(activity.displayTitle));
            activity.nextTrack1View.setText(((Stream) streams
                    .get(0)).getGenre().toUpperCase());
            activity.nextTrack2View.setText(RadioActivity.shortenUrl(((Stream) streams
                    .get(0)).getStreamUrl()));
            // A missing count shows "(0.0)", while a count of 250 shows "250 Max".
            if (((Stream) streams.get(0)).getPeakListenerCount() != null)
                activity.nextTrack3View.setText(((Stream) streams
                        .get(0)).getPeakListenerCount() + " Max");
            else
                activity.nextTrack3View.setText("(0.0)");
        } else {
            activity.currentPosView.setText("");
            activity.nextTrack0View.setText(R.string.no_data);
            activity.nextTrack0View.setTextColor(Color.rgb(40, 40, 40));
            activity.nextTrack0View.setTypeface(FontManager.lightFont);
        }
    }

    final RadioActivity activity;
    StreamInfoTask(RadioActivity activity) {
        super();
        this.activity = activity;
    }
}
