/*
 * On each MediaStore playlist change it requeries the playlist list, closes the adapter's old
 * cursor, installs the new one and tells the list to redraw. Any exception during the swap is
 * swallowed.
 */
package app.obdevan.and.wpmusicwt;

import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Handler;
import android.provider.MediaStore;

final class PlaylistObserver extends ContentObserver {
	final LibraryPlaylistsAdapter adapter;

	public PlaylistObserver(final LibraryPlaylistsAdapter adapter, Handler handler) {
		super(handler);
		this.adapter = adapter;
	}

	public final boolean deliverSelfNotifications() {
		// Returning true asks to be told of changes even when this observer itself caused the
		// notification.
		return true;
	}

	public final void onChange(boolean selfChange) {
		super.onChange(selfChange);

		try {

			synchronized (adapter.context) {
				final Cursor cursor = adapter.resolver.query(
						MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI,
						new String[] { MediaStore.Audio.Playlists.NAME, MediaStore.Audio.Playlists._ID, MediaStore.Audio.Playlists.DATE_MODIFIED }, null,
						null, MediaStore.Audio.Playlists.NAME);
				adapter.cursor.close();
				adapter.cursor = cursor;
				adapter.notifyDataSetChanged();
			}
		} catch (Exception e) {
		}

	}
}
