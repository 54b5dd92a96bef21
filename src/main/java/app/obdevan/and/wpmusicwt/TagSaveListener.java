/*
 * Reads the edited title and artist from the tag editor and goes on only when both are non-empty
 * after trimming. It then freezes the dialog so its input and buttons cannot change. The file
 * paths come from a MediaStore query that uses the shared selectionArgs array, whose one element
 * is the track id string filled in before the dialog opened. The background task, not this
 * listener, closes the dialog when writing ends.
 */
package app.obdevan.and.wpmusicwt;

import android.content.DialogInterface;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Build;
import android.provider.MediaStore;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

/**
 * The OK button of the edit-tags dialog. It locks the dialog, collects the file paths for the
 * track id, and starts RecentlyAddedTagWriteTask.
 */
final class TagSaveListener implements DialogInterface.OnClickListener {
    final SongOptionsListener owner;
    private final EditText titleField;
    private final EditText artistField;
    private final CustomSeekbar progressBar;
    private final TextView statusText;
    private final com.taltelio.android.wp7ui.app.WPMessageBox dialog;
    private final String[] selectionArgs;

    TagSaveListener(SongOptionsListener songoptions, EditText artistField, EditText titleField,
                    CustomSeekbar progressBar, TextView statusText, com.taltelio.android.wp7ui.app.WPMessageBox dialog,
                    String[] selectionArgs) {
        this.owner = songoptions;
        this.titleField = titleField;
        this.artistField = artistField;
        this.progressBar = progressBar;
        this.statusText = statusText;
        this.dialog = dialog;
        this.selectionArgs = selectionArgs;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        String title = titleField.getText().toString().trim();
        String artist = artistField.getText().toString().trim();

        // If either field is blank after trimming, nothing is locked and nothing is written.
        if (artist.length() > 0 && title.length() > 0) {
            progressBar.setVisibility(View.VISIBLE);
            statusText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13F);
            statusText.setText(R.string.writing_);
            // Cancel, both fields and both buttons are locked while the task writes. The buttons
            // first get null listeners and are then disabled.
            this.dialog.setCancelable(false);
            artistField.setEnabled(false);
            titleField.setEnabled(false);
            this.dialog.setSecondaryButton(owner.songs.getString(R.string.cancel), null);
            this.dialog.setPrimaryButton(owner.songs.getString(R.string.OK), null);
            this.dialog.disableButtons();
            final Cursor routeCursor = owner.songs.getContentResolver().query(
                    MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Audio.Media.DATA}, MediaStore.Audio.Media._ID.concat("=?"),
                    selectionArgs, null);
            // The array is sized to the row count. An id with no row gives an empty array, so the
            // task writes nothing but still notifies and closes the dialog.
            String[] paths = new String[routeCursor.getCount()];
            for (int i = 0; i < routeCursor.getCount(); i++) {
                routeCursor.moveToPosition(i);
                paths[i] = routeCursor.getString(0);
            }
            routeCursor.close();
            // From API 11 the task goes on the thread pool executor, so it starts at once instead
            // of waiting behind other tasks on the default serial executor.
            if (Build.VERSION.SDK_INT >= 11) {
                // The dialog passed here is the onClick argument, which shadows the field. The
                // task cancels it when done.
                new RecentlyAddedTagWriteTask(this, paths, artist, title, dialog).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } else {
                new RecentlyAddedTagWriteTask(this, paths, artist, title, dialog).execute();
            }
        }
    }
}
