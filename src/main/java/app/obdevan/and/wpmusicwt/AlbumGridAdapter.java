/*
 * Backs the history grid. The constructor queries the albums table for every id in
 * home.historyIds, sorted by album key. getView maps each grid position back to the row of the
 * matching history id before binding the title, key tag and thumbnail, so positions follow history
 * order rather than the cursor's sort order. releaseCursor closes the cursor when the grid is done
 * with it.
 */
package app.obdevan.and.wpmusicwt;

import android.database.Cursor;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

final class AlbumGridAdapter extends BaseAdapter {

	final MainHome home;
	private Cursor cursor;
	private AlbumViewHolder holder;

	AlbumGridAdapter(final MainHome home) {
		this.home = home;
		// Builds an OR of quoted id matches, so historyIds {5, 9} gives the selection _id='5' OR
		// _id='9'. With null historyIds no query runs, the cursor stays null and getCount reports
		// 0.
		StringBuilder builder = new StringBuilder();
		if(home.historyIds != null) {
			for(int i = 0; i < home.historyIds.length; i++) {
				if(i == 0) builder.append(MediaStore.Audio.Albums._ID+"=" + 
						"'"+home.historyIds[i]+"'");
				else builder.append(" OR "+MediaStore.Audio.Albums._ID+"=" + 
				"'"+home.historyIds[i]+"'");
			}
			cursor = home.getContentResolver().query(
					MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI, home.albumColumns, builder.toString(), 
					null, MediaStore.Audio.Albums.ALBUM_KEY);
		}
	}

	public final void releaseCursor() {
		if(cursor != null) cursor.close();
		holder = null;
	}

	@Override
	public final int getCount() {
		return cursor != null ? cursor.getCount() : 0;
	}

	@Override
	public final Object getItem(int arg0) {
		// Returns the position itself, not cursor data.
		return arg0;
	}

	@Override
	public final long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public final View getView(int arg0, View convertView, ViewGroup arg2) {
		if(home.getLayoutInflater() != null){
			View row;
			if(convertView == null) {
				row = home.getLayoutInflater().inflate(R.layout.gridview_tiles_inv, null);
				holder = new AlbumViewHolder(this, (byte) 0);
				holder.titleView = (TextView) row.findViewById(R.id.TextView_tile);
				holder.headView = (TextView) row.findViewById(R.id.TextView_head);
				holder.artView = (ImageView) row.findViewById(R.id.ImageView_tile);
				holder.titleView.setTypeface(FontManager.boldFont);
				holder.headView.setTypeface(FontManager.lightFont);
				holder.headView.setOnClickListener(null);
				holder.headView.setText(R.string.history);
				row.setTag(holder);
			} else {
				holder = (AlbumViewHolder) convertView.getTag();
				row = convertView;
			}
			// INVISIBLE still reserves the header's space on the second tile, while GONE removes
			// it from later tiles.
			if(arg0 == 0) holder.headView.setVisibility(View.VISIBLE);
			else if(arg0 == 1) holder.headView.setVisibility(View.INVISIBLE);
			else holder.headView.setVisibility(View.GONE);
			Cursor c = cursor;
			int next = 0;
			// Linear search for the row of the arg0-th history id still present in the cursor,
			// skipping ids whose album no longer exists. This costs passes over the cursor per view.
			int found = -1;
			// found counts the history ids that matched a row, so ids whose album is gone are
			// skipped. For ids {7, 3, 9} with album 3 deleted and arg0 = 1, id 7 gives found 0, id
			// 3 scans to the end, and id 9 gives found 1 and leaves next on its row.
			for(int h = 0; h < home.historyIds.length && found < arg0; h++) {
				for(next = 0; next < cursor.getCount(); next++) {
					cursor.moveToPosition(next);
					if(home.historyIds[h] == cursor.getInt(0)) {
						found++;
						break;
					}
				}
			}
			// fall back to the first album when the id was not found
			if(next >= cursor.getCount()) next = 0;
			if(c.moveToPosition(next)) {
				// Column 1 is the title and column 2 is the key that HomeItemClickListener reads
				// back as an album key; the column order comes from home.albumColumns.
				holder.titleView.setText(cursor.getString(1).toUpperCase());
				holder.titleView.setTag(cursor.getString(2));
				holder.artView.setTag(cursor.getInt(0));
				home.artLoader.displayView(cursor.getInt(0), holder.artView, home.thumbSize);
				row.setId(cursor.getInt(0));
				row.setVisibility(View.VISIBLE);
			}
			return row;
		}
		else return null;
	}
}
