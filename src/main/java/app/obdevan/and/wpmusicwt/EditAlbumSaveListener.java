/*
 * Saves the tag editor's input for one album. It checks the text fields, locks the dialog,
 * collects the file path of each track with the album key, and starts a TagWriteTask to write the
 * new album, artist and year. The task closes the dialog when it finishes.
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

final class EditAlbumSaveListener implements DialogInterface.OnClickListener {

	final AlbumActionListener parent;
	
	EditAlbumSaveListener(
			AlbumActionListener albumActionListener,
			EditText editArtist2,
			EditText editAlbum2,
			EditText editYear2,
			CustomSeekbar seekFrameBar2,
			TextView editProgT2,
			com.taltelio.android.wp7ui.app.WPMessageBox editD2,
			String[] editAlbumKey) {
		parent = albumActionListener;
		this.editArtist2 = editArtist2;
		this.editAlbum2 = editAlbum2;
		this.editYear2 = editYear2;
		this.seekFrameBar2 = seekFrameBar2;
		this.editProgT2 = editProgT2;
		this.editD2 = editD2;
		this.editAlbumKey = editAlbumKey;
	}
	
	private final EditText editArtist2;
	private final EditText editAlbum2;
	private final EditText editYear2;
	private final CustomSeekbar seekFrameBar2;
	private final TextView editProgT2;
	private final com.taltelio.android.wp7ui.app.WPMessageBox editD2;
	private final String[] editAlbumKey;

	@Override
	public final void onClick(final DialogInterface dialog, int which) {
		// Values are trimmed, so input made only of spaces counts as empty.
		final String finalAlbum = editAlbum2.getText().toString().trim();
		final String finalArtist = editArtist2.getText().toString().trim();
		final String finalYear = editYear2.getText().toString().trim();
		// Album and artist must both be non-empty or nothing here happens; the year may be empty
		// and is still written.
		if (finalArtist.length() > 0 && finalAlbum.length() > 0){
			// Shows progress and switches the disclaimer text to a larger "writing" message while
			// files are written.
			seekFrameBar2.setVisibility(View.VISIBLE);
			editProgT2.setTextSize(TypedValue.COMPLEX_UNIT_DIP,13);
			editProgT2.setText(R.string.writing_);

			// Locks the fields, the buttons and cancellation so that the input cannot change while
			// the task is running.
			editD2.setCancelable(false);
			editArtist2.setEnabled(false);
			editAlbum2.setEnabled(false);
			editYear2.setEnabled(false);
			editD2.disableButtons();
			// Queries DATA as well as _ID because the task needs file paths, not ids.
			Cursor delC3 = parent.owner.adapter.resolver.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Audio.Media._ID, MediaStore.Audio.Media.DATA}, MediaStore.Audio.AlbumColumns.ALBUM_KEY +"=?",editAlbumKey , MediaStore.Audio.Media.TRACK);
			final String[] editAlbumIdList = new String[delC3.getCount()];
			for (int i = 0; i < delC3.getCount(); i++) {
				delC3.moveToPosition(i);
				// Column 1 is DATA, the file path of each track, taken in track order.
				editAlbumIdList[i] = delC3.getString(1);
			}
			
			delC3.close();
			// From Honeycomb on, plain execute() runs tasks one at a time, so the thread pool
			// executor is chosen explicitly there.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
				new TagWriteTask(this,editAlbumIdList,finalArtist,finalAlbum,finalYear,dialog).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			else
				new TagWriteTask(this,editAlbumIdList,finalArtist,finalAlbum,finalYear,dialog).execute();
		}
	}
}
