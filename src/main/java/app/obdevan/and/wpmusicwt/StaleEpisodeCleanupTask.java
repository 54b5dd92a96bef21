/*
 * Deletes rows from PODCASTEP and PODCASTGRP whose NAME is not among the names in SUBPODCAST.
 */
package app.obdevan.and.wpmusicwt;

import android.database.Cursor;
import android.os.AsyncTask;

final class StaleEpisodeCleanupTask extends AsyncTask<Void, Void, Void> {
    /*
     * Deletes the episodes and episode groups of podcasts that are no
     * longer subscribed
     */

    @Override
    protected Void doInBackground(Void... params) {
        try {
            Cursor c0 = DbHelper.query("SELECT NAME FROM SUBPODCAST", (String[])null);
            StringBuilder selection = new StringBuilder();
            if (c0 != null && c0.getCount() > 0) {
                // Builds a quoted list with single quotes doubled, so the names A and B'c give
                // NAME NOT IN ('A','B''c').
                selection.append("NAME NOT IN ('");
                for (int i = 0;i < c0.getCount();i ++) {
                    c0.moveToPosition(i);
                    String name = c0.getString(0);
                    selection.append(name == null ? "" : name.replace("'", "''"));
                    if(i < c0.getCount()-1)
                        selection.append("','");
                }
                selection.append("')");
            }
            c0.close();
            // With no subscriptions the selection stays empty, length 0, so nothing is deleted.
            if(selection.toString().length() > 4) {
                DbHelper.deleteRows("PODCASTEP",selection.toString());
                DbHelper.deleteRows("PODCASTGRP",selection.toString());
            }
        }catch (Exception e) {e.printStackTrace();}
        return null;
    }

    final PodcastService service;
    StaleEpisodeCleanupTask(PodcastService service) {
        super();
        this.service = service;
    }

}
