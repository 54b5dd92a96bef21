/*
 * Negative-button handler of the save-recording dialog. It deletes the temporary recording file if
 * one exists, clears the activity's temp path and turns recording back on.
 */
package app.obdevan.and.wpmusicwt;

import android.content.DialogInterface;

import java.io.File;

final class DiscardRecordingListener implements
        DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (parent.activity.tempFilePath != null) {
            File delFile = new File(parent.activity.tempFilePath);
            if (delFile.exists())
                delFile.delete();
        }
        // The path is cleared even when no file existed, so no pending recording remains.
        parent.activity.tempFilePath = null;
        RadioActivity.setRecordingEnabled(parent.activity, true);
    }

    final RecordClickListener parent;
    DiscardRecordingListener(RecordClickListener parent) {
        this.parent = parent;
    }
}
