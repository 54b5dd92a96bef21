/*
 * List adapter showing one genre's tracks by title and artist. It queries the member rows once in
 * the constructor, sorted by title. Each getView moves the single shared cursor to the row's
 * position before reading. After close, getCount reports 0.
 */
package app.obdevan.and.wpmusicwt;

import android.app.Activity;
import android.database.Cursor;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

public final class GenreMembersAdapter extends BaseAdapter {

	private LayoutInflater	inflater	= null;
	private Cursor			cursor;
	/**
	 * Only the holder last bound; the holder for each row lives in that row view's tag.
	 */
	private MemberRowHolder		holder;

	public GenreMembersAdapter(final Activity activity, final int genreId) {
		inflater = activity.getLayoutInflater();
		cursor = activity.getContentResolver().query(MediaStore.Audio.Genres.Members.getContentUri("external", genreId), new String[] { MediaStore.Audio.Media._ID, MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.ARTIST }, null, null,
				MediaStore.Audio.Media.TITLE);
	}

	/**
	 * After this, getItem and getView must not be called, as they use the cursor without
	 * a null check.
	 */
	final void close() {
		if (cursor != null)
			cursor.close();
		cursor = null;
		holder = null;
		inflater = null;
	}
	
	final Cursor getCursor(){
		return cursor;
	}

	@Override
	public final int getCount() {
		// A failed query or a closed adapter shows an empty list.
		return cursor == null ? 0 : cursor.getCount();
	}

	@Override
	public final Object getItem(final int position) {
		cursor.moveToPosition(position);
		// Returns the shared cursor itself, so the caller must read it before another getItem or
		// getView moves it.
		return cursor;
	}

	@Override
	public final long getItemId(final int position) {
		// The id is the list position, not the track _ID.
		return position;
	}

	@Override
	public final View getView(final int position, View convertView, final ViewGroup parent) {

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.row_artists2, null);
			holder = new MemberRowHolder(this);
			holder.title = (TextView) convertView.findViewById(R.id.row1);
			holder.title.setTypeface(FontManager.lightFont);
			holder.artist = (TextView) convertView.findViewById(R.id.row2);
			holder.artist.setTypeface(FontManager.regularFont);
			holder.artist.setTextColor(ThemeColors.dimBlack);
			convertView.setTag(holder);
		} else {
			holder = (MemberRowHolder) convertView.getTag();
		}

		// Column order follows the projection: 0 is _ID, 1 is TITLE, 2 is ARTIST.
		cursor.moveToPosition(position);
		holder.artist.setText(cursor.getString(2));
		holder.title.setText(cursor.getString(1));
		// The row view's id carries the track _ID, narrowed to int, for code that reads the track
		// from the clicked view.
		convertView.setId(cursor.getInt(0));

		return convertView;
	}

}
