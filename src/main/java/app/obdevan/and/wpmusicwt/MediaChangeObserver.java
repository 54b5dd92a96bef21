/*
 * Keeps the album list in step with the media store. When it is told of a change, it queries every
 * album again and swaps the new cursor into the adapter.
 */
package app.obdevan.and.wpmusicwt;

import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Handler;
import android.provider.MediaStore;

final class MediaChangeObserver extends ContentObserver {

	final AlbumListAdapter adapter;
	
	public MediaChangeObserver(
			AlbumListAdapter albumListAdapter, Handler handle) {
		super(handle);
		adapter = albumListAdapter;
	}

	@Override
	public final boolean deliverSelfNotifications() {
		// Returning true means this app's own notifyChange calls, such as the one after tag
		// writing, also trigger a refresh.
		return true;
	}

	// Re-queries the album list whenever the media store changes
	@Override
	public final void onChange(final boolean selfChange) {
		super.onChange(selfChange);
		// Any failure is swallowed, so the adapter keeps its previous cursor.
		try {
			// Locks on the activity while the adapter's cursor is swapped.
			synchronized (adapter.activity) {
				// Sorted by album key and carrying album, artist, id and key, the same columns the
				// list reads.
				final Cursor cursor = adapter.resolver.query(
						MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI,
						new String[] { MediaStore.Audio.AlbumColumns.ALBUM,
								MediaStore.Audio.AlbumColumns.ARTIST,
								MediaStore.Audio.Albums._ID,
								MediaStore.Audio.AlbumColumns.ALBUM_KEY }, null,
						null, MediaStore.Audio.AlbumColumns.ALBUM_KEY);
				// The old cursor is closed only after the new query has returned.
				adapter.cursor.close();
				adapter.cursor = cursor;
				adapter.notifyDataSetChanged();
			}
		} catch (Exception e) {
		}
	}
}
