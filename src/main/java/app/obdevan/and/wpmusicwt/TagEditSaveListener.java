/*
 * Saves the edited title and artist for one track. When both trimmed fields are non-empty, it
 * locks the edit dialog and resolves the track id to its file path through the media store. It
 * then hands the path, the values and the dialog to a background tag-writing task, which cancels
 * the dialog when done. If either field is blank, the click does nothing further.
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

final class TagEditSaveListener implements DialogInterface.OnClickListener {
	
	final AlbumTrackMenuListener parent;
	
	private final EditText artistField;
	private final EditText titleField;
	private final CustomSeekbar seekbar;
	private final TextView statusView;
	private final com.taltelio.android.wp7ui.app.WPMessageBox dialog;
	
	/**
	 * One-element selection arguments holding the track's _id as a string.
	 */
	private final String[] trackKeys;

	TagEditSaveListener(AlbumTrackMenuListener listener,
						EditText artistView,
						EditText titleView,
						CustomSeekbar seek,
						TextView status,
						com.taltelio.android.wp7ui.app.WPMessageBox diag,
						String[] keys) {
		parent = listener;
		artistField = artistView;
		titleField = titleView;
		seekbar = seek;
		statusView = status;
		dialog = diag;
		trackKeys = keys;
	}

	public final void onClick(DialogInterface dialogInterface, int i) {
		String title = titleField.getText().toString().trim();
		String artist = artistField.getText().toString().trim();

		if (artist.length() > 0 && title.length() > 0) {			
		   // Lock the dialog while the tags are written
		   seekbar.setVisibility(View.VISIBLE);
		   statusView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13.0f);
		   statusView.setText(R.string.writing_);
		   dialog.setCancelable(false);

		   artistField.setEnabled(false);
		   titleField.setEnabled(false);

		   // The buttons are set again with null listeners and disabled, so a second press cannot
		   // start another write.
		   dialog.setSecondaryButton(parent.album.getString(R.string.cancel), null);
		   dialog.setPrimaryButton(parent.album.getString(R.string.OK), null);
		   dialog.disableButtons();
			
		   Cursor cg = parent.album.getContentResolver()
		                      .query(Media.EXTERNAL_CONTENT_URI,
		          		             new String[]{"_data"},
		          		             "_id=?", trackKeys, null);

		   // This is normally one path; if the id no longer matches a row, the array is empty and
		   // the task writes nothing.
		   String[] paths = new String[cg.getCount()];

		   for (int x=0; x < cg.getCount(); x++) {
			  cg.moveToPosition(x);
			  paths[x] = cg.getString(0);
		   }

		   cg.close();
		   
		   // From API 11 the thread pool executor lets the write run in parallel instead of on the
		   // serial default that execute() uses there.
		   if (Build.VERSION.SDK_INT < 11) {
			   new AlbumTrackTagWriteTask(this, paths,
				                 title, artist, dialogInterface)
			       .execute();
		   } else {
			   new AlbumTrackTagWriteTask(this, paths,
                     title, artist, dialogInterface)
                 .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		   }
		   return;
		}

	}

}
