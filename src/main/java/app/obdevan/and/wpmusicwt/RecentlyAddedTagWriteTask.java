/*
 * Writes a new title and artist to each audio file in a list on a background thread, then copies
 * the values into the MediaStore row for that path. Files are handled one at a time. A failure on
 * one file is logged and skipped, so the rest are still written. After the loop the task sends one
 * change notification for external media, and when it finishes it cancels the dialog that started
 * it.
 */
package app.obdevan.and.wpmusicwt;

import android.content.ContentValues;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.MediaStore;

import java.io.File;

import org.jaudiotagger.audio.AudioFile;
import org.jaudiotagger.audio.AudioFileIO;
import org.jaudiotagger.tag.FieldKey;
import org.jaudiotagger.tag.Tag;

final class RecentlyAddedTagWriteTask extends AsyncTask<Void, Void, Void> {
    final TagSaveListener owner;
    private final String[] paths;
    private final String title;
    private final String artist;
    private final DialogInterface dialog;

    /**
     * The arguments come in the order targets, artist, title, so callers must pass the artist
     * before the title.
     */
    RecentlyAddedTagWriteTask(TagSaveListener tagSaveListener, String[] targets, String newArtist, String newTitle, DialogInterface dialogInterface) {
        owner = tagSaveListener;
        paths = targets;
        title = newTitle;
        artist = newArtist;
        dialog = dialogInterface;
    }

    @Override
    protected final Void doInBackground(Void... params) {
        for (int i = 0; i < paths.length; i++) {
            File file = null;
            try {
                file = new File(paths[i]);
                final AudioFile f = AudioFileIO.read(file);
                Tag tag = f.getTag();
                // Only a file with no tag gets a new default one; an ID3v1-only file keeps its tag.
                if (tag == null)
                    tag = f.getTagOrCreateAndSetDefault();
                tag.setField(FieldKey.TITLE, title);
                tag.setField(FieldKey.ARTIST, artist);
                final ContentValues values = new ContentValues();
                values.put(MediaStore.Audio.Media.TITLE, title);
                values.put(MediaStore.Audio.Media.ARTIST, artist);
                // The MediaStore row is matched by file path, not by id. It is updated after
                // f.commit(), so if commit throws, the store keeps its old values like the file.
                f.commit();
                owner.owner.songs.getContentResolver().update(
                        MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values,
                        MediaStore.Audio.Media.DATA.concat(" = ?"), new String[]{paths[i]});
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // One notification covers every path. An exception from it is swallowed, so the task still
        // returns and the dialog still closes.
        try {
            owner.owner.songs.getContentResolver().notifyChange(
                    Uri.parse("content://media/external"), null);
        } catch (Exception e) {
        }

        return null;
    }

    @Override
    protected final void onPostExecute(Void values) {
        // Runs on the UI thread after every path has been tried, whether or not any write
        // succeeded.
        dialog.cancel();
    }
}
