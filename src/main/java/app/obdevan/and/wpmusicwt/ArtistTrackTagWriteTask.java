package app.obdevan.and.wpmusicwt;

import android.content.ContentValues;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.provider.MediaStore;

import java.io.File;

import org.jaudiotagger.audio.AudioFile;
import org.jaudiotagger.audio.AudioFileIO;
import org.jaudiotagger.tag.FieldKey;
import org.jaudiotagger.tag.Tag;

/**
 * Sets title and artist in each file's tag and in its MediaStore row, then cancels the dialog on
 * the UI thread.
 */
final class ArtistTrackTagWriteTask extends AsyncTask<Void, Void, Void> {

	private final DialogInterface dialog;
	private final String[] paths;
	private final String title;
	private final String artist;
	final EditTagsClickListener owner;

	ArtistTrackTagWriteTask(EditTagsClickListener owner, String[] paths,
			String title, String artist, DialogInterface dialog) {

		this.owner = owner;
		this.paths = paths;
		this.title = title;
		this.artist = artist;
		this.dialog = dialog;

	}

	@Override
	protected final Void doInBackground(Void... params) {

		int i = 0;

		AudioFile af;
		ContentValues cv = null;
		// A file that fails to read, tag or commit is skipped, and the remaining paths are still
		// processed.
		for (i = 0; i < paths.length; i++) {
			try {
				af = (AudioFile) AudioFileIO.read(new File(paths[i]));

				Tag tag;

				tag = af.getTag();
				// Only a file with no tag gets a new default one; an ID3v1-only file keeps its tag.
				if (tag == null)
					tag = af.getTagOrCreateAndSetDefault();
				tag.setField(FieldKey.TITLE, title);
				tag.setField(FieldKey.ARTIST, artist);
				af.commit();

				
				 cv = new ContentValues();
		         cv.put(MediaStore.Audio.Media.TITLE,title);
		         cv.put(MediaStore.Audio.Media.ARTIST,artist);
		         // Rows are matched by file path, the same DATA value read earlier. This runs
		         // after commit(), so if commit() throws, the row keeps its old values like the
		         // file.
		         owner.owner.parent.owner.contentResolver.update(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, 
		             cv,
		             MediaStore.Audio.Media.DATA + " = ?", new String[] { paths[i] });
				
			} catch (Exception e1) {
				continue;
			}
		}

		try {

			// The adapter's observer is notified only when one is registered; any failure here is
			// ignored.
			if (owner.owner.parent.owner.songAdapter.observer != null)
				owner.owner.parent.owner
						.getContentResolver()
						.notifyChange(
								MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
								owner.owner.parent.owner.songAdapter.observer);

		} catch (Exception ex) {
		}

		return null;

	}

	@Override
	protected final void onPostExecute(Void params) {

		try {

			// The dialog may already be gone by the time this runs, so errors are ignored.
			dialog.cancel();

		} catch (Exception e) {
		}

	}

}
