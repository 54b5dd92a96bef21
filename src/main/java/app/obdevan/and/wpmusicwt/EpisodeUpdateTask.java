/*
 * Walks every row of the service's subscription cursor, refreshes each podcast feed, and posts a
 * notification when the refresh reports new episodes. For each subscription it reads the QD day
 * stamp stored in PODCASTEP. A feed is refreshed when it has no episode row or when that stamp
 * differs from the service's dayStamp. After the pass, on API 9 and later, it starts
 * StaleEpisodeCleanupTask and CleanupTask; CleanupTask stops the service when it is done.
 */
package app.obdevan.and.wpmusicwt;

import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Build;

import java.net.URLDecoder;
import java.net.URLEncoder;

/**
 * Orchestrates asychronous fetch and sync of podcast episodes
 * @see PodcastService
 * @see StaleEpisodeCleanupTask
 * @see CleanupTask
 */
final class EpisodeUpdateTask extends AsyncTask<Void, Void, Void> {
    /**
     * Syncs any new episodes and notifies of new episodes from 
     * subscriptions
     */
    @Override
    protected Void doInBackground(final Void... params) {
        try {
            for (int i = 0; i < service.subscriptionCursor.getCount(); i ++) {
                service.subscriptionCursor.moveToPosition(i);
                // Column 0 is the subscription name as stored, column 1 the feed URL and column 2
                // the cover file.
                String subsName = service.subscriptionCursor.getString(0);
                // The raw stored name is matched against PODCASTEP, while the decoded name is
                // passed to the update and the notification.
                String plainName = URLDecoder.decode(subsName, "UTF-8");
                String feedUrl = service.subscriptionCursor.getString(1);
                // Episode rows keep the link URL-encoded, so the lookup encodes the feed URL to
                // match.
                String encUrl = URLEncoder.encode(feedUrl, "UTF-8");
                String coverFile = service.subscriptionCursor
                    .getString(2);
                // Failures are caught per subscription, so one bad feed does not end the loop over
                // the remaining ones.
                try {
                    Cursor cursor = DbHelper.query(
                            "SELECT QD FROM PODCASTEP WHERE NAME = ? AND LINK = ?",
                            new String[] { subsName, encUrl });
                    if (cursor.getCount() > 0) {
                        cursor.moveToFirst();
                        int dayStamp = cursor.getInt(0);
                        cursor.close();
                        // A stamp equal to the service's current dayStamp skips this feed without
                        // updating it.
                        if (dayStamp != service.dayStamp) {
                            if (PodcastService.updatePodcast(plainName, feedUrl)) {
                                service.showNotification(plainName, feedUrl, coverFile,
                                        "New Episodes Added");
                            }
                        }
                    }else {
                        cursor.close();
                        if (PodcastService.updatePodcast(plainName, feedUrl)) 
                            service.showNotification(plainName, feedUrl, coverFile,
                                "New Episodes Added");
                    }
                } catch (@SuppressWarnings("unused") OutOfMemoryError ex) {
                } catch (Exception ex) {}
            }
        } catch (@SuppressWarnings("unused") OutOfMemoryError ex) {
        } catch (Exception e) {}
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        super.onPostExecute(result);
        // Below API 9 neither cleanup task runs, so this path does not stop the service.
        if (Build.VERSION.SDK_INT >= 9) {
            StaleEpisodeCleanupTask task = new StaleEpisodeCleanupTask(service);
            task.execute();
            CleanupTask task1 = new CleanupTask(service);
            task1.execute();
        }
    }

    final PodcastService service;
    EpisodeUpdateTask(PodcastService service) {
        super();
        this.service = service;
    }
}
