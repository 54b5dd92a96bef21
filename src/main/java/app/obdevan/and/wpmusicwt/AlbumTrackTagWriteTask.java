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
 * Writes the tags off the UI thread, then closes the edit dialog on the UI thread.
 */
final class AlbumTrackTagWriteTask extends AsyncTask<Void, Void, Void> {
	
	final TagEditSaveListener parent;
	
	private final String[] paths;
	private final String title;
	private final String artist;
	private final DialogInterface dialog;
	
	AlbumTrackTagWriteTask(TagEditSaveListener listener,
			      String[] filePaths,
			      String tag_title, String tag_artist,
			      DialogInterface diag) {
		parent = listener;
		paths = filePaths;
		title = tag_title;
		artist = tag_artist;
		dialog = diag;
	}

	@Override
	protected Void doInBackground(Void... params) {
		// Write the tags to each file and mirror them in the media store
		for (int x=0; x < paths.length; x++) {
		  // A failure on one file is ignored and the loop moves on to the next file.
		  try {
		      AudioFile af = AudioFileIO.read(new File(paths[x]));
		      Tag tag = af.getTag();
		      // Only a file with no tag gets a new default one; an ID3v1-only file keeps its tag.
		      if (tag == null)
		          tag = af.getTagOrCreateAndSetDefault();

		      tag.setField(FieldKey.TITLE, title);
		      tag.setField(FieldKey.ARTIST, artist);
		    				
		      ContentValues cv = new ContentValues();
		      cv.put(Media.TITLE, title);
		      cv.put(Media.ARTIST, artist);
					
		      // The media store is updated after commit, so a failed commit leaves the store
		      // showing the old values, like the file.
		      af.commit();
		      parent.parent.album.getContentResolver()
		                         .update(Media.EXTERNAL_CONTENT_URI, cv,
		          		                 "_data = ?", new String[]{paths[x]});
		   } catch (Exception e) {}
		}
		
		try {
			// AlbumContentObserver delivers self notifications, so this change triggers a requery.
			if (parent.parent.album.mediaObserver != null) {
			      parent.parent.album.getContentResolver()
			                   .notifyChange(Media.EXTERNAL_CONTENT_URI,
			                		         parent.parent.album.mediaObserver);
			}
		} catch (Exception e) {}
		
		return null;
	}
	
	@Override
	protected final void onPostExecute(Void result) {
		// Exceptions are swallowed, which covers a dialog whose window has already gone.
		try {
			dialog.cancel();
		} catch (Exception e) {}
	}

}
