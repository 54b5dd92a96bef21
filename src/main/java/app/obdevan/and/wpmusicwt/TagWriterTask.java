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
 * Writes the new tags to each file and mirrors them into the MediaStore row with the same DATA
 * path.
 */
final class TagWriterTask extends AsyncTask<Void, Void, Void> {
	final ArtistAlbumEditSaveListener parent;
	private final String[] paths;
	private final String album;
	private final String artist;
	private final String year;
	private final DialogInterface dialogToDismiss;
	
	TagWriterTask(final ArtistAlbumEditSaveListener parentRef, final String[] paths, final String newArtist, final String newAlbum, final String newYear, final DialogInterface dialogToDismiss){
		this.parent = parentRef;
		this.paths = paths;
		this.album = newAlbum;
		this.artist = newArtist;
		this.year = newYear;
		this.dialogToDismiss = dialogToDismiss;
	}
	@Override
	protected Void doInBackground(final Void... voids) {
		for (int i = 0; i < paths.length; i++) {
			// Each file is handled alone. A failure on one, such as an unreadable file,
			// is swallowed and the loop moves on.
			try {
				final AudioFile f = AudioFileIO.read(new File(paths[i]));
				Tag tag = f.getTag();
				// A file with no tag gets a new default one instead of failing.
				if (tag == null)
					tag = f.getTagOrCreateAndSetDefault();
				tag.setField(FieldKey.ALBUM, this.album);
				tag.setField(FieldKey.ALBUM_ARTIST, this.artist);
				tag.setField(FieldKey.ARTIST, this.artist);
				tag.setField(FieldKey.YEAR,this.year);
				ContentValues values = new ContentValues();
				values.put(MediaStore.Audio.Media.ALBUM, this.album);
				values.put(MediaStore.Audio.Media.ARTIST, this.artist);
				values.put(MediaStore.Audio.Media.YEAR, this.year);
				// The file is committed before the row is updated, so if commit throws, the
				// MediaStore keeps the values the file still holds.
				f.commit();
				parent.parent.owner.adapter.activity.contentResolver.update(
						MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values,
						MediaStore.Audio.Media.DATA + " = ?", new String[] { paths[i] });
			} catch (final Exception e) {
			}
		}
		try {
			// The observer is passed as the origin of the change. An observer that delivers self
			// notifications still receives it.
			if (parent.parent.owner.adapter.observer != null)
				parent.parent.owner.adapter.activity.getContentResolver().notifyChange(MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI,
						parent.parent.owner.adapter.observer);

		} catch (final Exception e) {
		}
		return null;
	}
	@Override
	protected final void onPostExecute(final Void result) {
		try{
			// Runs on the UI thread once every file has been tried. An exception here, e.g. when
			// the dialog is already gone, is ignored.
			dialogToDismiss.cancel();
		} catch (final Exception e) {      }
	}
	
}
