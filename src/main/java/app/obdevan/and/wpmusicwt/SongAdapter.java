/*
 * Backs a list of the most recently added songs with a media store cursor holding title, artist
 * and id columns in that order. The constructor runs the query and registers a
 * RecentlyAddedObserver that replaces the cursor when external audio changes. release unregisters
 * that observer, closes the cursor and clears the fields the other methods read.
 */
package app.obdevan.and.wpmusicwt;

import android.app.Activity;
import android.content.ContentResolver;
import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Handler;
import android.provider.BaseColumns;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

public final class SongAdapter extends BaseAdapter {
	
	ContentResolver resolver;
	Cursor cursor;
	private MediaViewHolder currentHolder;
	private LayoutInflater inflater = null;
	private ContentObserver changeObserver;
	/**
	 * Created on the constructing thread, so observer callbacks are delivered on that thread's
	 * looper.
	 */
	private Handler handler = new Handler();
	public SongAdapter(Activity a) {

		resolver = a.getContentResolver();
		inflater = (LayoutInflater) a.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		String[] cols = { MediaStore.MediaColumns.TITLE, MediaStore.Audio.Media.ARTIST, BaseColumns._ID };
		// The LIMIT appended to the sort order caps the list at the 60 newest tracks.
		// RecentlyAddedObserver reruns this same query, so the two must stay in step.
		cursor = resolver.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, cols, null, null, "date_added DESC LIMIT 60");
		changeObserver = new RecentlyAddedObserver(this, handler);
		if (changeObserver != null) {
			resolver.registerContentObserver(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, true, changeObserver);
		}
	}
	public final void release() {
		if (changeObserver != null) {
			resolver.unregisterContentObserver(changeObserver);
		}
		this.changeObserver = null;
		handler.removeCallbacks(null);
		handler = null;
		if (cursor != null)
			cursor.close();
		resolver = null;
		cursor = null;
		currentHolder = null;
		inflater = null;
	}
	final Cursor getCursor() {
		return cursor;
	}

	@Override
	public final int getCount() {
		return cursor.getCount();
	}

	@Override
	public final Object getItem(int position) {
		// The returned cursor is shared, so it is only positioned at this row until the next move.
		cursor.moveToPosition(position);
		return cursor;
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.row_artists2, null);
			currentHolder = new MediaViewHolder(this);

			currentHolder.title = (TextView) convertView.findViewById(R.id.row1);
			currentHolder.title.setTypeface(FontManager.lightFont);
			currentHolder.subtitle = (TextView) convertView.findViewById(R.id.row2);
			currentHolder.subtitle.setTypeface(FontManager.regularFont);
			currentHolder.subtitle.setTextColor(ThemeColors.dimBlack);
			convertView.setTag(currentHolder);

		} else 
			currentHolder = (MediaViewHolder) convertView.getTag();

		// Column indexes follow the projection: 0 is title, 1 is artist, 2 is id.
		cursor.moveToPosition(position);
		currentHolder.subtitle.setText(cursor.getString(1));
		currentHolder.title.setText(cursor.getString(0));
		currentHolder.subtitle.setTag(position);
		currentHolder.title.setTag(position);
		// The media id becomes the row view's id, so a song with id 42 yields a view with id 42.
		convertView.setId(cursor.getInt(2));
		return convertView;
	}
}
