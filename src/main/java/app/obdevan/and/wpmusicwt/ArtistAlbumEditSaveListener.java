/*
 * Passes an edited artist, album and year to a TagWriterTask for every track of one album. On a
 * dialog click it checks the trimmed inputs, then locks the dialog into a busy state. Next it
 * collects the file paths of the album's tracks from MediaStore, matching selectionArgs against
 * ALBUM_KEY, and starts the task with those paths, the new values and the dialog. The widgets and
 * the dialog belong to whoever built this listener; it only reads and disables them.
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

final class ArtistAlbumEditSaveListener implements DialogInterface.OnClickListener {
	final ArtistAlbumActionListener parent;
	private final EditText artistInput;
	private final EditText albumInput;
	private final EditText yearInput;
	private final CustomSeekbar progressBar;
	private final TextView disclaimerView;
	private final com.taltelio.android.wp7ui.app.WPMessageBox dialog;
	private final String[] selectionArgs;

	ArtistAlbumEditSaveListener(final ArtistAlbumActionListener parentRef, final  EditText artistEditText, final EditText albumEditText,
			final EditText yearEditText, final CustomSeekbar loadingIndicator, final TextView disclaimerTextView, final com.taltelio.android.wp7ui.app.WPMessageBox alertbox, final String[] selectionArgs) {
		this.parent = parentRef;
		this.artistInput = artistEditText;
		this.albumInput = albumEditText;
		this.yearInput = yearEditText;
		this.progressBar = loadingIndicator;
		this.disclaimerView = disclaimerTextView;
		this.dialog = alertbox;
		this.selectionArgs = selectionArgs;
	}

	@Override
	public final void onClick(final DialogInterface arg0, final int arg1) {
		String newAlbum = albumInput.getText().toString().trim();
		String newArtist = artistInput.getText().toString().trim();
		String newYear = yearInput.getText().toString().trim();
		// Both artist and album must be non-empty after trimming, or the click does nothing here.
		// The year may be empty and is passed on as it is.
		if(newArtist.length() > 0 && newAlbum.length() > 0){
			progressBar.setVisibility(View.VISIBLE);
			disclaimerView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
			disclaimerView.setText(R.string.writing_);
			// From here the dialog cannot be cancelled and its inputs and buttons are disabled, so
			// the values cannot change while the task runs. Both buttons get null listeners before
			// being disabled.
			dialog.setCancelable(false);
			artistInput.setEnabled(false);
			albumInput.setEnabled(false);
			yearInput.setEnabled(false);
			dialog.setSecondaryButton(this.parent.owner.adapter.activity.getString(R.string.cancel), null);
			dialog.setPrimaryButton(this.parent.owner.adapter.activity.getString(R.string.OK),null);
			dialog.disableButtons();
			Cursor tracks = this.parent.owner.adapter.activity.contentResolver.query(
					MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,new String[] { 
							MediaStore.Audio.Media._ID, MediaStore.Audio.Media.DATA}, MediaStore.Audio.Media.ALBUM_KEY + "=?",
							this.selectionArgs,
							MediaStore.Audio.Media.TRACK);
			// Column 1 of the projection is DATA, the file path. An album of 12 tracks gives 12
			// paths in track-number order.
			final String[] paths = new String[tracks.getCount()];
			for (int i = 0; i < tracks.getCount(); i++) {
				tracks.moveToPosition(i);
				paths[i] = tracks.getString(1);
			}
			tracks.close();
			// From API 11, execute() runs tasks one at a time, so the thread pool executor is used
			// to run this alongside other AsyncTasks. Older versions use plain execute().
			if (Build.VERSION.SDK_INT >= 11)
				new TagWriterTask(this,paths, newArtist, newAlbum, newYear, arg0).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			else
				new TagWriterTask(this,paths, newArtist, newAlbum, newYear, arg0).execute();
		}
	}
}
