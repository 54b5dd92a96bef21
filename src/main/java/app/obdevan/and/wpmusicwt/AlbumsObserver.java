/*
 * Keeps an ArtistAlbumsAdapter's cursor in step with the MediaStore. On each change it closes the
 * old cursor and queries the albums whose artist equals owner.artistName, newest first year first.
 * It then tells the adapter to redraw.
 */
package app.obdevan.and.wpmusicwt;

import android.database.ContentObserver;
import android.os.Handler;
import android.provider.MediaStore;

final class AlbumsObserver extends ContentObserver {
	final ArtistAlbumsAdapter owner;
	public AlbumsObserver(ArtistAlbumsAdapter owner, Handler handler) {
		super(handler);
		this.owner =  owner;
	}

	/**
	 * Returning true means a notifyChange made with this observer as its origin, like the one
	 * after tag edits, still reaches onChange.
	 */
	@Override
	public final boolean deliverSelfNotifications() {
		return true;
	}

	@Override
	public final void onChange(final boolean selfChange) {
		super.onChange(selfChange);
		// The lock stops two change callbacks from closing and replacing the shared cursor at the
		// same time.
		synchronized (this) {
			if (this.owner.cursor != null)
				this.owner.cursor.close();
			String[] albumInfo = { this.owner.artistName };
			this.owner.cursor = this.owner.activity.contentResolver.query(
					MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI,
					new String[] { MediaStore.Audio.AlbumColumns.FIRST_YEAR, MediaStore.Audio.AlbumColumns.ALBUM,
							MediaStore.Audio.Albums._ID,MediaStore.Audio.AlbumColumns.ALBUM_KEY },
					MediaStore.Audio.Albums.ARTIST + "=?", albumInfo,
					MediaStore.Audio.AlbumColumns.FIRST_YEAR + " DESC");
		}
		owner.notifyDataSetChanged();
	}
}
