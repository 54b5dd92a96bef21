/*
 * Checks the edited title and artist and locks the editor dialog. It then looks up the file path
 * of the chosen song in the MediaStore and hands it to LibraryTrackTagWriteTask, which writes off
 * the main thread. The dialog, fields, seekbar and status view come from the caller at
 * construction.
 */
package app.obdevan.and.wpmusicwt;

import android.content.DialogInterface;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Build;
import android.provider.MediaStore.Audio.Media;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

/**
 * Saves the edited title and artist of the song whose id is in trackIds.
 */
final class EditTagsConfirmListener implements DialogInterface.OnClickListener {

	final TrackMenuClickListener menuListener;

	private final EditText artistField;
	private final EditText titleField;
	private final CustomSeekbar seekbar;
	private final TextView statusView;
	private final com.taltelio.android.wp7ui.app.WPMessageBox dialog;
	private final String[] trackIds;

	EditTagsConfirmListener(TrackMenuClickListener menuListener, EditText artistField, EditText titleField,
			CustomSeekbar seekbar, TextView statusView, com.taltelio.android.wp7ui.app.WPMessageBox dialog, String[] trackIds) {
		this.menuListener = menuListener;
		this.artistField = artistField;
		this.titleField = titleField;
		this.seekbar = seekbar;
		this.statusView = statusView;
		this.dialog = dialog;
		this.trackIds = trackIds;
	}

	@Override
	public final void onClick(DialogInterface dialogInterface, int which) {
		// Trimmed so that a value of only spaces counts as blank in the check below.
		final String title = titleField.getText().toString().trim();
		final String artist = artistField.getText().toString().trim();
		// Both fields must be non-blank, or the tap does nothing and the dialog stays open.
		if (artist.length() == 0 || title.length() == 0) return;

		// Lock the dialog while the tags are written.
		seekbar.setVisibility(View.VISIBLE);
		statusView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13.0f);
		statusView.setText(R.string.writing_);
		dialog.setCancelable(false);
		artistField.setEnabled(false);
		titleField.setEnabled(false);
		// Both buttons are set again without a listener and then disabled while the write runs.
		dialog.setSecondaryButton(menuListener.adapter.activity.getString(R.string.cancel), null);
		dialog.setPrimaryButton(menuListener.adapter.activity.getString(R.string.OK), null);
		dialog.disableButtons();

		// The selection has one placeholder, so trackIds must hold exactly one id; the query
		// returns that song's DATA path.
		final Cursor cursor = menuListener.adapter.resolver.query(Media.EXTERNAL_CONTENT_URI,
				new String[] { Media.DATA }, Media._ID + "=?", trackIds, null);
		// The array is sized by the row count, so zero rows give an empty array and the task is
		// still started.
		final String[] paths = new String[cursor.getCount()];
		for (int i = 0; i < paths.length; i++) {
			cursor.moveToPosition(i);
			paths[i] = cursor.getString(0);
		}
		cursor.close();

		// Before API 11 only execute() exists; from 11 on the thread pool executor is requested
		// explicitly instead of the serial default.
		if (Build.VERSION.SDK_INT < 11)
			new LibraryTrackTagWriteTask(this, paths, title, artist, dialogInterface).execute();
		else
			new LibraryTrackTagWriteTask(this, paths, title, artist, dialogInterface).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}
}
