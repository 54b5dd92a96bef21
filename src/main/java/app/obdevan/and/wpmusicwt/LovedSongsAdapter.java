/*
 * Builds and draws the loved-songs list. The constructor makes sure the TRACKRATINGS table exists
 * and reads the ids rated 5. If there are any, it replaces the activity's cursor with a
 * media-store query for those ids, using the activity's projection. getCount, getItem and getView
 * all read that shared cursor, and closeCursor closes and clears it.
 */
package app.obdevan.and.wpmusicwt;

import android.provider.BaseColumns;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

final class LovedSongsAdapter extends BaseAdapter {

	// Members
	final LovedSongs activity;
	private LovedSongsViewHolder holder;

	// Constructor
	public LovedSongsAdapter(LovedSongs activity, LovedSongs adapter) {
		this.activity = activity;
		// Creating the table first keeps the select below from failing on a database that has
		// never stored a rating.
		DbHelper
				.execute("CREATE TABLE IF NOT EXISTS TRACKRATINGS (_id INTEGER, Title VARCHAR, Artist VARCHAR, Album VARCHAR, Rating INTEGER);");
		activity.cursor = DbHelper
				.query("SELECT _id FROM TRACKRATINGS WHERE Rating = 5 ORDER BY _id",
						(String[]) null);
		// editMode marks the empty state, whether from a null cursor or zero rows. getCount then
		// reports 1 and getView draws the message.
		if (activity.cursor == null || activity.cursor.getCount() == 0) {
			activity.editMode = true;
		} else {
			activity.editMode = false;
			StringBuilder where = new StringBuilder();
			where.append(BaseColumns._ID + " IN (");
			// The ids are copied out before the rating cursor is closed, because the next query
			// replaces activity.cursor.
			long[] ids = PlaylistUtils.getIds(activity.cursor);
			activity.cursor.close();
			// Builds the IN list: for example, ids 4, 9 and 12 give _id IN (4,9,12), with no comma
			// after the last id.
			for (int i = 0; i < ids.length; i++) {
				where.append(ids[i]);
				if (i < ids.length - 1) {
					where.append(',');
				}
			}
			where.append(')');
			// The where clause is passed as a string with no bind arguments.
			activity.cursor = PlaylistUtils.query(adapter,
					MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
					activity.projection, where.toString(), null);
		}
	}

	public final void closeCursor() {
		if (activity.cursor != null) {
			activity.cursor.close();
			activity.cursor = null;
		}
	}

	@Override
	public final int getCount() {
		// In editMode the single row is the message. Otherwise there is one row per cursor row.
		return !activity.editMode ? activity.cursor.getCount() : 1;
	}

	@Override
	public final Object getItem(int position) {
		// Returns the shared cursor itself, moved to the row. A later move changes what every
		// holder of it sees.
		activity.cursor.moveToPosition(position);
		return activity.cursor;
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(
					R.layout.row_artists2, null);
			holder = new LovedSongsViewHolder(this);
			holder.titleView = (TextView) convertView
					.findViewById(R.id.row1);
			holder.titleView.setTypeface(FontManager.lightFont);
			holder.artistView = (TextView) convertView
					.findViewById(R.id.row2);
			holder.artistView.setTypeface(FontManager.regularFont);
			holder.artistView.setTextColor(ThemeColors.dimBlack);
			convertView.setTag(holder);
		} else {
			holder = (LovedSongsViewHolder) convertView.getTag();
		}
		// The title comes from column 1 and the artist from column 2. The row view's id is set to
		// the track id from column 0.
		if (!activity.editMode) {
			activity.cursor.moveToPosition(position);
			holder.artistView.setText(activity.cursor.getString(2));
			holder.titleView.setText(activity.cursor.getString(1));
			convertView.setId(activity.cursor.getInt(0));
		} else {
			// In the empty state the title is hidden and the message may wrap onto several lines.
			// The message row gets id 0.
			holder.artistView.setText(R.string.no_favorite_songs);
			holder.artistView.setTextColor(ThemeColors.dimBlack);
			holder.titleView.setVisibility(View.GONE);
			holder.artistView.setSingleLine(false);
			convertView.setId(0);
		}
		return convertView;
	}
}
