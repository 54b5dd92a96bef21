/*
 * Keeps a TracksAdapter's cursor current. When the media store reports a change, onChange rebuilds
 * the artist's track cursor with the same two-step query the adapter's constructor uses and swaps
 * it into the adapter. It then refreshes the list and closes the previous cursor. The adapter
 * registers this observer and supplies the handler that onChange is delivered on.
 */
package app.obdevan.and.wpmusicwt;

import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Handler;
import android.provider.MediaStore;

final class ArtistTracksObserver extends ContentObserver {

    final TracksAdapter adapter;

    public ArtistTracksObserver(TracksAdapter adapter, Handler handler) {
        super(handler);
        this.adapter = adapter;
    }

    /**
     * Returning true makes changes made through this app's own resolver trigger a requery as well.
     */
    @Override
    public final boolean deliverSelfNotifications() {
        return true;
    }

    /*
     * Update cursors when MediaProvide signals data set change
     */
    @Override
    public final void onChange(boolean selfChange) {
        super.onChange(selfChange);

        // Kept so it can be closed after the new cursor has replaced it in the adapter.
        Cursor oldcursor = adapter.cursor;

        String[] args = {
                adapter.artist
        };

        adapter.cursor = adapter.activity.contentResolver
                .query(MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI,
                        new String[]{MediaStore.Audio.Albums.ALBUM_KEY},
                        MediaStore.Audio.Media.ARTIST + "=?", args,
                        MediaStore.Audio.Albums.FIRST_YEAR + " DESC");

        StringBuilder albumKeyClause = new StringBuilder();
        boolean isAvailable = false;

        albumKeyClause.append(MediaStore.Audio.Media.ALBUM_KEY + " IN (");

        // Each album key is quoted and joined, with no separator after the last key; for keys a
        // and b'c the clause becomes ALBUM_KEY IN ('a', 'b''c').
        int mLastidx = adapter.cursor.getCount();
        String key;
        for (int x = 0; x < adapter.cursor.getCount(); x++) {
            adapter.cursor.moveToPosition(x);
            key = adapter.cursor
                    .getString(adapter.cursor
                            .getColumnIndex(MediaStore.Audio.Albums.ALBUM_KEY));
            // Doubling single quotes keeps a key that contains one from ending the SQL string
            // literal early.
            key = key.replaceAll("'", "''");
            albumKeyClause.append("'" + key);

            if (x < mLastidx - 1) {
                albumKeyClause.append("', ");
            }
            isAvailable = true;
        }
        albumKeyClause.append("')");
        adapter.cursor.close();
        // get all tracks using album_keys of current artist
        if (isAvailable) {
            adapter.cursor = adapter.activity.contentResolver.query(
                    MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                    new String[]{
                            MediaStore.Audio.Media._ID, MediaStore.Audio.Media.TITLE,
                            MediaStore.Audio.Media.ALBUM
                    }, albumKeyClause.toString(), null,
                    MediaStore.Audio.Media.TITLE);
        } else {
            // use artist column if no album_key available
            adapter.cursor = adapter.activity.contentResolver
                    .query(
                            MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                            new String[]{
                                    MediaStore.Audio.Media._ID,
                                    MediaStore.Audio.Media.TITLE,
                                    MediaStore.Audio.Media.ALBUM
                            }, MediaStore.Audio.Media.ARTIST + "=?", args,
                            MediaStore.Audio.Media.TITLE_KEY);
        }

        // More than two tracks turns the shuffle bar on; nothing here turns it off.
        if (adapter.cursor.getCount() > 2) {
            adapter.showShuffleBar = true;
        }

        // If the artist has no tracks left, the activity is closed.
        if (adapter.cursor.getCount() == 0) {
            oldcursor.close();
            adapter.activity.finish();
        }

        adapter.notifyDataSetChanged();
        oldcursor.close();

    }

}
