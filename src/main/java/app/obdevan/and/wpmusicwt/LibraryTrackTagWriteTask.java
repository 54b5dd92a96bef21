package app.obdevan.and.wpmusicwt;

import android.content.ContentValues;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.provider.MediaStore.Audio.Media;

import java.io.File;

import org.jaudiotagger.audio.AudioFile;
import org.jaudiotagger.audio.AudioFileIO;
import org.jaudiotagger.tag.FieldKey;
import org.jaudiotagger.tag.Tag;

/**
 * Writes title and artist into each song file's tag and its media store row off the UI thread,
 * then closes the edit dialog.
 */
final class LibraryTrackTagWriteTask extends AsyncTask<Void, Void, Void> {

	final EditTagsConfirmListener owner;
	private final String[] paths;
	private final String title;
	private final String artist;
	private final DialogInterface dialog;

	LibraryTrackTagWriteTask(EditTagsConfirmListener owner, String[] paths, String title, String artist,
			DialogInterface dialog) {
		this.owner = owner;
		this.paths = paths;
		this.title = title;
		this.artist = artist;
		this.dialog = dialog;
	}

	@Override
	protected final Void doInBackground(Void... params) {
		final TrackListAdapter adapter = owner.menuListener.adapter;
		// A file that fails to read, tag or commit is skipped.
		for (final String path : paths) {
			try {
				final AudioFile file = AudioFileIO.read(new File(path));
				Tag tag = file.getTag();
				// Only a file with no tag gets a new default one; an ID3v1-only file keeps its tag.
				if (tag == null)
					tag = file.getTagOrCreateAndSetDefault();
				tag.setField(FieldKey.TITLE, title);
				tag.setField(FieldKey.ARTIST, artist);
				file.commit();
				final ContentValues values = new ContentValues();
				values.put(Media.TITLE, title);
				values.put(Media.ARTIST, artist);
				adapter.resolver.update(Media.EXTERNAL_CONTENT_URI, values, Media.DATA + " = ?", new String[] { path });
			} catch (Exception e) {
			}
		}
		// The song list's observer takes self notifications, so this change requeries the list.
		try {
			if (adapter.mediaObserver != null)
				adapter.resolver.notifyChange(Media.EXTERNAL_CONTENT_URI, adapter.mediaObserver);
		} catch (Exception e) {
		}
		return null;
	}

	@Override
	protected final void onPostExecute(Void result) {
		try {
			dialog.cancel();
		} catch (Exception e) {
		}
	}
}
