package app.obdevan.and.wpmusicwt;

import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Handler;
import android.provider.MediaStore.Audio.Media;

/**
 * Requeries the song list when the media store changes, including changes this app makes itself.
 */
final class MediaStoreObserver extends ContentObserver {

	final TrackListAdapter adapter;

	MediaStoreObserver(TrackListAdapter adapter, Handler handler) {
		super(handler);
		this.adapter = adapter;
	}

	@Override
	public final boolean deliverSelfNotifications() {
		return true;
	}

	@Override
	public final void onChange(boolean selfChange) {
		super.onChange(selfChange);
		// A released adapter has no resolver left to query with.
		if (adapter.activity == null) return;
		final Cursor old = adapter.cursor;
		// Same projection and order as the TrackListAdapter constructor: 0 title, 1 artist, 2 album
		// id, 3 track _ID.
		adapter.cursor = adapter.resolver.query(Media.EXTERNAL_CONTENT_URI,
				new String[] { Media.TITLE, Media.ARTIST, Media.ALBUM_ID, Media._ID },
				Media.IS_MUSIC.concat(" =1"), null, Media.DEFAULT_SORT_ORDER);
		adapter.notifyDataSetChanged();
		if (old != null) old.close();
	}
}
