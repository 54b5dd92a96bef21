/*
 * Copies a recorder's start and stop reports onto RadioActivity: the record button's busy state
 * and the recordLocked flag. PlaybackMonitorTimer reads that flag to show the bytes written.
 */
package app.obdevan.and.wpmusicwt;

final class RecordingStateListener implements RecordListener {

    @Override
    public final void onRecordingStarted(Boolean started) {
        parent.activity.recordButton.setBusy(started);
        parent.activity.recordLocked = started;
    }

    @Override
    public final void onRecordingStopped(Boolean stopped) {
        // A false stop report leaves the busy state as it is but still clears recordLocked.
        if (stopped) {
            parent.activity.recordButton.setBusy(stopped);
        }
        parent.activity.recordLocked = stopped;
    }

    final RecordClickListener parent;
    RecordingStateListener(RecordClickListener parent) {
        this.parent = parent;
    }

}
