/*
 * Runs the podcast service's auto-download processing on a background thread and then stops the
 * service. Exceptions and out-of-memory errors during processing are swallowed, so onPostExecute
 * still runs and stops the service.
 */
package app.obdevan.and.wpmusicwt;

import android.os.AsyncTask;

final class CleanupTask extends AsyncTask<Void, Void, Void> {
    @Override
    protected Void doInBackground(Void... params) {
        try { service.processAutoDownloads(); } catch (@SuppressWarnings("unused") OutOfMemoryError ex) {} catch (Exception ex) {}
        return null;
    }

    /**
     * Stops the service once the cleanup has finished
     */
    @Override
    protected void onPostExecute(Void result) {
        super.onPostExecute(result);
        service.stopSelf();
    }

    final PodcastService service;
    CleanupTask(PodcastService service) {
        super();
        this.service = service;
    }
}
