/*
 * Polls the download manager while the downloads screen has both an adapter and a cursor. Each
 * one-second tick re-queries the tracked download ids, swaps the new cursor in, closes the old one
 * and redraws the list. After four seconds, onFinish restarts the activity's refreshTimer, so
 * polling continues until either field becomes null.
 */
package app.obdevan.and.wpmusicwt;

import android.app.DownloadManager;
import android.database.Cursor;
import android.os.CountDownTimer;

public final class DownloadsRefreshTimer extends CountDownTimer {
    DownloadsRefreshTimer(MyDownloadsXtra activity){
        super(4000,1000);
        this.activity = activity;
    }

    @Override
    public final void onFinish() {
        if ((this.activity.downloadsAdapter != null) && (this.activity.downloadCursor != null))
            this.activity.refreshTimer.start();

    }

    @Override
    public final void onTick(long interval) {
        if ((this.activity.downloadsAdapter != null) && (this.activity.downloadCursor != null)){
            long[] ids = MusicLibraryUtils.getDownloadIds(this.activity.getApplicationContext());
            Cursor c = this.activity.downloadCursor;

            // The old cursor is kept in c and closed only after its replacement is in place.
            this.activity.downloadCursor = this.activity.downloadManager.query(new DownloadManager.Query().setFilterById(ids));

            if (c != null)
                c.close();

            this.activity.downloadsAdapter.notifyDataSetChanged();
        }
    }

    final MyDownloadsXtra activity;

}
