/*
 * Background task that embeds one image as artwork in the tags of each given audio file, then
 * deletes the editor's existing album art file. Before it runs, the editor's add, save, generate
 * and search buttons are disabled. After it runs, the media store is told of a change and the
 * editor finishes. The image path comes from the editor's imagePath field.
 */
package app.obdevan.and.wpmusicwt;

import android.net.Uri;
import android.os.AsyncTask;

import java.io.File;

import org.jaudiotagger.audio.AudioFile;
import org.jaudiotagger.audio.AudioFileIO;
import org.jaudiotagger.tag.Tag;
import org.jaudiotagger.tag.images.Artwork;
import org.jaudiotagger.tag.images.ArtworkFactory;

final class ArtworkWriteTask extends AsyncTask<String[], Void, Boolean> {
	final AlbumArtEdiTOR editor;
	ArtworkWriteTask(final AlbumArtEdiTOR editor) {this.editor = editor;}
	
	/**
	 * Only the first array in arg0 is used, and each entry in it is an audio file path.
	 */
	protected final Boolean doInBackground(final String[]... arg0) {
		boolean success = true;
		
		// An empty imagePath skips tag writing, so success stays true and the old art file is
		// still deleted.
		if (!"".equals(this.editor.imagePath)) {
			Artwork artwork = null;
			AudioFile audioFile;
			for (int i = 0; i < arg0[0].length; i++) {
				try {
					audioFile = AudioFileIO.read(new File(arg0[0][i]));
					// The artwork is created once and reused for later tracks; if creating it
					// throws, it stays null and is tried again on the next file.
					if (artwork == null) artwork = ArtworkFactory.createArtworkFromFile(new File(this.editor.imagePath));
					if (artwork != null) {
						final Tag tag = audioFile.getTag();
						// Existing artwork is removed before the new image is added.
						tag.deleteArtworkField();
						tag.addField(artwork);
						audioFile.commit();
					}
				} catch (final Exception e) {
					e.printStackTrace();
					success = false;
				} catch (final OutOfMemoryError oomError) {
					success = false;
				}
			}
		}
		if (success && this.editor.albumArtPath != null) {
			final File file = new File(this.editor.albumArtPath);
			// The existing album art file is deleted only after every tag was written.
			if (file.exists()) file.delete();
		}
		// Reports failure if any file could not be written.
		return success;
	}
	
	protected final void onPreExecute() {
		super.onPreExecute();
		this.editor.addButton.setEnabled(false);
		this.editor.saveButton.setEnabled(false);
		this.editor.generateButton.setEnabled(false);
		this.editor.searchButton.setEnabled(false);
	}
	
	/**
	 * The result is not checked, so the editor closes after success and after failure alike.
	 */
	protected final void onPostExecute(final Boolean result) {
		try {
			this.editor.getContentResolver().notifyChange(Uri.parse("content://media/external"), null);
			this.editor.finish();
		} catch (final Exception e) {
			
		}
	}
}
