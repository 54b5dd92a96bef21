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
 * Writes album, artist and year into each file. It also mirrors them into the media store row
 * whose DATA matches that file's path.
 */
final class TagWriteTask extends AsyncTask<Void, Void, Void> {

	final EditAlbumSaveListener parent;
	
	TagWriteTask(
			EditAlbumSaveListener editAlbumSaveListener,
			String[] fPaths, String efArtist,
			String efAlbum, String efYear, DialogInterface close) {
		parent = editAlbumSaveListener;
		filePaths = fPaths;
		album = efAlbum;
		artist = efArtist;
		year = efYear;
		epDialog = close;
	}
	
	private final String[] filePaths;
	private final String album;
	private final String artist;
	private final String year;
	private final DialogInterface epDialog;

	@Override
	protected final Void doInBackground(Void... params) {
		for (int i = 0; i < filePaths.length; i++) {			
			// Each file has its own try, so a failing file is logged and the rest still get
			// written.
			try {
				AudioFile f = AudioFileIO.read(new File(filePaths[i]));
				Tag tag = f.getTag();	
				// Only a file with no tag gets a new default one; an ID3v1-only file keeps its tag.
				if (tag == null)
					tag = f.getTagOrCreateAndSetDefault();
				tag.setField(FieldKey.ALBUM, album);
				tag.setField(FieldKey.ARTIST, artist);
				tag.setField(FieldKey.ALBUM_ARTIST, artist);
				tag.setField(FieldKey.YEAR, year);
				
				ContentValues values = new ContentValues();
				values.put("album", album);
				values.put("artist", artist);
				values.put("year", year);
				// The file is committed before the media store row is updated, so a commit failure is
				// only logged and the row keeps the values the file still holds.
				f.commit();
				parent.parent.owner.adapter.resolver.update(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values, MediaStore.MediaColumns.DATA+" = ?", new String[] { filePaths[i] });
			} catch (Exception e) {				
				e.printStackTrace();
			}   
		}
		// Notifying the albums URI makes the adapter's observer re-query, so the list shows the
		// new tags.
		try {
			if (parent.parent.owner.adapter.activity != null)
				parent.parent.owner.adapter.resolver.notifyChange(MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI,parent.parent.owner.adapter.observer);
		} catch (Exception e) {}
		return null;
	}

	@Override
	protected final void onPostExecute(Void result) {
		try {
			// Runs on the UI thread after all files are done, and closes the edit dialog.
			epDialog.cancel();
		} catch (Exception e) {}
	}
}
