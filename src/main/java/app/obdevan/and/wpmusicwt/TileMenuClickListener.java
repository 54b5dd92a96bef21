/*
 * Handles the long-press tile menu for album tileId. Item 0 queues all of the album's tracks in
 * track order and shows a toast. Item 1 starts a web search for the album's artist and title. Any
 * other index does nothing.
 */
package app.obdevan.and.wpmusicwt;

import android.app.SearchManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.provider.MediaStore;

import com.taltelio.android.wp7ui.widget.WPToast;

final class TileMenuClickListener implements android.content.DialogInterface.OnClickListener {
	
	private final int tileId;
	final HomeAlbumLongClickListener owner;
	
	TileMenuClickListener(HomeAlbumLongClickListener owner, int tileId) {
		this.owner = owner;
		this.tileId = tileId;
	}

	@Override
	public final void onClick(DialogInterface dialog, int index) {
		switch(index) {
		case 0:
			final String[] selection = new String[]{String.valueOf(tileId)};
			Cursor c = owner.home.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Audio.Media._ID}, 
					MediaStore.Audio.Media.ALBUM_ID+"=?", selection, MediaStore.Audio.Media.TRACK);
			int len = c.getCount();
			// The array is sized from the row count, so each row fills one slot, and an album with
			// no tracks enqueues an empty array.
			long[] list = new long[len];
			int pos = 0;
			while(c.moveToNext()) {
				list[pos++] = c.getInt(0);
			}
			owner.home.playbackService.enqueue(list, 3);
			WPToast.makeText(owner.home.getApplicationContext(), R.string.added_to_now_playing).show();
			c.close();
			break;
		case 1:
			Intent intent = new Intent(Intent.ACTION_WEB_SEARCH);
			Cursor h = owner.home.getContentResolver().query(MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Audio.Albums.
					ALBUM, MediaStore.Audio.Albums.ARTIST}, MediaStore.Audio.Albums._ID+" = "+tileId, null, null);
			if(h.moveToFirst()) {
				// The query reads the artist and then the album, giving "artist album". If the
				// album row is gone, the search still starts, but with no query.
				intent.putExtra(SearchManager.QUERY, h.getString(1)+" "+h.getString(0));
			}
			h.close();
			owner.home.startActivity(intent);
			break;
		}
	}

}
