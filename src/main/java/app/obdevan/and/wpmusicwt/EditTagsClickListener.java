/*
 * Handles the save button of the edit-tags dialog. It reads the trimmed title and artist, locks
 * the dialog into a writing state, turns the selected track id into file paths through MediaStore,
 * and hands the paths to ArtistTrackTagWriteTask. That task writes the tags in the background and
 * cancels the dialog when it finishes.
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

final class EditTagsClickListener implements
		DialogInterface.OnClickListener {

	private final TextView statusView;
	private final EditText artistField;
	private final EditText titleField;
	private final CustomSeekbar progressBar;
	private final com.taltelio.android.wp7ui.app.WPMessageBox progressDialog;
	private final String[] selectionArgs;

	final TrackMenuListener owner;

	EditTagsClickListener(TrackMenuListener owner,
			EditText artistField, EditText titleField, CustomSeekbar progressBar,
			TextView statusView, final com.taltelio.android.wp7ui.app.WPMessageBox progressDialog,
			String[] selectionArgs) {
		
		this.owner = owner;
		this.titleField = titleField;
		this.artistField = artistField;
		this.progressBar = progressBar;
		this.statusView = statusView;
		this.progressDialog = progressDialog;
		this.selectionArgs = selectionArgs;
	}

	@Override
	public final void onClick(DialogInterface dialog, int index) {

		String title = titleField.getText().toString().trim();
		String author = artistField.getText().toString().trim();

		// If either field is blank, the dialog is left unchanged and editable.
		if (!(author.length() > 0 && title.length() > 0))
			return;

		progressBar.setVisibility(View.VISIBLE);
		statusView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
		statusView.setText(R.string.writing_);
		
		

		// The dialog is made non-cancelable, and its fields and buttons are disabled, so the write
		// cannot be interrupted or started twice. Only the task's onPostExecute closes it.
		progressDialog.setCancelable(false);

		artistField.setEnabled(false);
		titleField.setEnabled(false);

		progressDialog.setSecondaryButton(owner.parent.owner.getString(R.string.cancel),
				null);
		progressDialog.setPrimaryButton(owner.parent.owner.getString(R.string.OK), null);
		progressDialog.disableButtons();

		// Look up the file paths of the selected tracks
		final Cursor cursor = owner.parent.owner.contentResolver.query(
				MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, new String[] { MediaStore.Audio.Media.DATA }, MediaStore.Audio.Media._ID + "=?",
				selectionArgs, null);

		// The selection has one _ID placeholder, so this is at most one path per id. With zero
		// rows, the task writes nothing but still cancels the dialog.
		String[] paths = new String[cursor.getCount()];

		for (int i = 0; i < cursor.getCount(); i++) {
			cursor.moveToPosition(i);
			paths[i] = cursor.getString(0);
		}
		cursor.close();

		// From Honeycomb on, plain execute() runs tasks one at a time on a shared serial executor,
		// so the thread pool executor is requested instead.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {

			new ArtistTrackTagWriteTask(this, paths, title, author, dialog)
					.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		} else {
			new ArtistTrackTagWriteTask(this, paths, title, author, dialog).execute();
		}

	}

}
