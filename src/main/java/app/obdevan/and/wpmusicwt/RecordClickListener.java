/*
 * Handles the record button, with two branches chosen by the activity's shared poller field. If a
 * recorder is running, it stops recording and opens a non-cancelable dialog prefilled with the
 * temp path; its buttons lead to SaveRecordingListener or DiscardRecordingListener. Otherwise, if
 * recording is enabled, it names a file after the current song title or tempfile.mp3. It then
 * creates a StreamRecorder for the station URL and starts it with a RecordingStateListener
 * attached.
 */
package app.obdevan.and.wpmusicwt;

import android.app.AlertDialog;
import android.graphics.Color;
import android.os.Build;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;

final class RecordClickListener implements View.OnClickListener {
    /**
     * Starts recording the stream, or stops a running recording and asks
     * whether to save it
     */
    @Override
    public final void onClick(View view) {
        if (activity.poller != null && activity.poller.isRecording()) {
            // Recording is switched off here and switched back on only by the save or discard
            // handler.
            RadioActivity.setRecordingEnabled(activity, false);
            activity.recordLocked = false;
            if (activity.poller != null) {
                activity.poller.stopAndGetPath();
                activity.poller = null;
            }
            AlertDialog.Builder builder;
            // The Holo panel theme requires API 11, so older versions get the default dialog.
            if (Build.VERSION.SDK_INT < 11)
                builder = new AlertDialog.Builder(activity);
            else
                builder = new AlertDialog.Builder(activity,
                        android.R.style.Theme_Holo_Light_Panel);
            builder.setTitle("Save Recording?");
            // The dialog cannot be dismissed without a choice, so the temp file is always either
            // kept, moved or deleted.
            builder.setCancelable(false);
            final EditText input = new EditText(activity.getApplicationContext());
            input.setBackgroundColor(Color.WHITE);
            input.setTextColor(Color.BLACK);
            input.setTypeface(FontManager.regularFont);
            input.setSingleLine(true);
            builder.setView(input);
            input.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            input.setHint(activity.tempFilePath);
            // The text and hint both show the temp path; leaving the text unchanged makes the save
            // handler keep the file where it is.
            input.setText(activity.tempFilePath);
            builder.setPositiveButton(R.string.save, new SaveRecordingListener(this,input));
            builder.setNegativeButton(R.string.cancel, new DiscardRecordingListener(this));
            builder.show();
        } else if (activity.recordingEnabled) {
            activity.recordButton.setBusy(false);
            // Any leftover recorder that is not recording is stopped and dropped before a new one
            // is created.
            if (activity.poller != null) {
                activity.poller.stopAndGetPath();
                activity.poller = null;
            }
            // A title of one character or less falls back to tempfile.mp3; the title "Song X"
            // gives "Song X.mp3".
            if (activity.displayTitle != null && activity.displayTitle.length() > 1) {
                activity.tempFilePath = activity.recordings
                        .getNamedFile(activity.displayTitle + ".mp3").getPath();
            } else {
                activity.tempFilePath = activity.recordings
                        .getNamedFile("tempfile.mp3").getPath();
            }
            activity.poller = new StreamRecorder(activity.stationUrl,
                    activity.tempFilePath);
            activity.poller
                    .setListener(new RecordingStateListener(this));
            try {
                // If start throws, the error is swallowed: the button is not animated and the
                // poller stays assigned.
                activity.poller.start();
                activity.recordButton.startAnimation();
            } catch (Exception ex) {}
        }
    }
    
    final RadioActivity activity;
    RecordClickListener(RadioActivity activity) {
        this.activity = activity;
    }
}
