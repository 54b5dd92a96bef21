/*
 * Save-button handler of the recording dialog. It moves the temp recording to the path the user
 * typed, then asks for a media scan of the final path and turns recording back on.
 */
package app.obdevan.and.wpmusicwt;

import android.content.DialogInterface;
import android.util.Log;
import android.widget.EditText;

import java.io.File;

import org.apache.commons.io.FileUtils;

final class SaveRecordingListener implements
        DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        String srcPath = parent.activity.tempFilePath;
        String destPath = input.getText().toString();
        // An empty entry, or one equal to the temp path ignoring case, keeps the file in place;
        // the unchanged prefilled text skips the move.
        if (destPath.length() > 0
                && !destPath.equalsIgnoreCase(parent.activity.tempFilePath)) {
            File tempFile = new File(parent.activity.tempFilePath);
            File recFile = new File(destPath);
            File recDir = recFile.getParentFile();
            // Missing parent folders are created first so the move can target a new directory.
            if (recDir != null && !recDir.exists()) {
                recDir.mkdirs();
            }
            try {
                FileUtils.moveFile(tempFile, recFile);
            } catch (Exception ex) {
                Log.e("SaveRecordingListener", "Could not move recording to " + destPath, ex);
                // When the move fails, the scan targets the original temp file instead.
                destPath = srcPath;
            }
        } else {
            destPath = srcPath;
        }
        RadioActivity.scanMediaFile(parent.activity, destPath);
        RadioActivity.setRecordingEnabled(parent.activity, true);
    }

    private final EditText input;
    final RecordClickListener parent;
    SaveRecordingListener(RecordClickListener parent, EditText input) {
        this.parent = parent;
        this.input = input;
    }
}
