/*
 * Handles the choice from the home long-press menu for one album id. Index 0 queries the album's
 * track ids in track order, enqueues them with mode 3 and shows a toast. Index 1 reads the album's
 * title and artist and starts a web search for them. The indexes match the item order set in
 * HomeItemLongClickListener.
 */
package app.obdevan.and.wpmusicwt;

import android.app.SearchManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.provider.MediaStore;

import com.taltelio.android.wp7ui.widget.WPToast;

final class HomeMenuClickListener implements DialogInterface.OnClickListener {

	// Members
	final HomeItemLongClickListener parent;
	private final int albumId;

	// Constructor
	HomeMenuClickListener(HomeItemLongClickListener parent, int id) {
		this.parent = parent;
		albumId = id;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// The album id is bound to the ? placeholder for the track query in case 0.
		String where = MediaStore.Audio.Media.ALBUM_ID + "=?";
		final String[] albumIds = {
			String.valueOf(albumId)
		};	
	switch(which) {
	case 0:
		String sort = MediaStore.Audio.Media.TRACK;
		Cursor c = parent.home.getContentResolver()
		.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, new String[] {
				MediaStore.Audio.Media._ID }, where, albumIds,
				sort);
		int count = c.getCount();
		// The array is sized from the row count, so the loop fills every slot. An album with no
		// tracks enqueues an empty array.
		long[] id = new long[count];
		int i=0;
		while(c.moveToNext())
		{
			id[i] = c.getInt(0); 
			i++;
		}
		parent.home.playbackService.enqueue(id, 3);
		WPToast.makeText(parent.home.getApplicationContext(),
				 R.string.added_to_now_playing).show();
		
		c.close();
		break;
	case 1:
		Intent web = new Intent(
				"android.intent.action.WEB_SEARCH");
		final String[] projection = new String[] {
				MediaStore.Audio.Albums.ALBUM,
				MediaStore.Audio.Albums.ARTIST };
		final String sortOrder = null;

		Cursor cursor = parent.home.getContentResolver().query(
				MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI,
				projection, "_id = " + albumId, null,
				sortOrder);
		// If no album row matches, the search intent starts without a query extra.
		if (cursor.moveToFirst()) {
			// The query is the artist, a space, then the album (column 1, then column 0).
			// String.valueOf turns a null artist into the text null.
			web.putExtra(SearchManager.QUERY, new StringBuilder(String.valueOf(cursor.getString(1))).append(" ").append(cursor.getString(0)).toString());
		}
		cursor.close();
		parent.home.startActivity(web);
		break;
	}
	}
}
