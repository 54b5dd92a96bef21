/*
 * Writes a listening-history row in the background. It creates the table if needed, deletes any
 * row with the same album id, then inserts the new track with the current time, so each album
 * keeps only its latest track. Failures are printed and otherwise ignored.
 */
package app.obdevan.and.wpmusicwt;

import android.content.ContentValues;
import android.os.AsyncTask;

final class TrackHistoryTask extends AsyncTask<TrackHistoryEntry, Void, Void> {

    TrackHistoryTask(PlaybackService service){
        super();
        this.service = service;
    }
    
    @Override
    protected final Void doInBackground(TrackHistoryEntry... arg0) {
        try {
            //Create the listening history table is it's not already existing.
            DbHelper.execute("CREATE TABLE IF NOT EXISTS TRACK_HISTORY_DATABASE (Track_ID INT, Album_ID VARCHAR, Time_Added VARCHAR);");
            
            // Only the first entry passed to execute is used; for example, album 42 gives the
            // condition Album_ID = '42'.
            String query = "Album_ID = '" + arg0[0].albumId + "'";
            //Removed the similar entry.
            DbHelper.deleteRows("TRACK_HISTORY_DATABASE", query);
            //Write the new one.
            ContentValues values = new ContentValues();
            // The id is cast to int, so an id above Integer.MAX_VALUE wraps to a different number.
            values.put("Track_ID", (int) arg0[0].trackId);
            values.put("Album_ID", "" + arg0[0].albumId);
            // Milliseconds since the epoch, stored in a VARCHAR column.
            values.put("Time_Added", System.currentTimeMillis());
            
            DbHelper.insertRow("TRACK_HISTORY_DATABASE", values);
        } catch (Exception e) { e.printStackTrace(); }
        return null;
    }
    
    
    final PlaybackService service;
}
