/*
 * Backs the "new" grid with the most recently added music. The constructor stores a query of music
 * tracks, sorted newest first by date added, in home.cursor, a field shared with home, and every
 * method reads that cursor directly. releaseCursor closes the cursor and nulls the field, so
 * getCount then reports 0.
 */
package app.obdevan.and.wpmusicwt;

import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

final class RecentTracksAdapter extends BaseAdapter {

	final MainHome home;
	private RecentTrackViewHolder holder;

	RecentTracksAdapter(final MainHome home) {
		this.home = home;
		home.cursor = home.getContentResolver().query(
				MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
				home.albumProjection, MediaStore.Audio.Media.IS_MUSIC + "=1",
				null, MediaStore.Audio.Media.DATE_ADDED + " DESC");
	}

	public final void releaseCursor() {
		if (home.cursor != null) {
			home.cursor.close();
			home.cursor = null;
		}
		holder = null;
	}

	@Override
	public final int getCount() {
		// The grid shows at most 30 tiles: a library of 120 tracks gives 30, and one of 12 gives
		// 12.
		return home.cursor != null ? (home.cursor.getCount() > 30 ? 30
				: home.cursor.getCount()) : 0;
	}

	@Override
	public final Object getItem(int arg0) {
		// Returns the shared cursor moved to that row, so the data it gives holds only until the
		// cursor next moves.
		home.cursor.moveToPosition(arg0);
		return home.cursor;
	}

	@Override
	public final long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public final View getView(int arg0, View convertView, ViewGroup arg2) {
		View rowView = null;
		if (home.getLayoutInflater() != null) {
			if (convertView == null) {
				rowView = home.getLayoutInflater().inflate(
						R.layout.gridview_tiles_inv, null);
				holder = new RecentTrackViewHolder(this, (byte) 0);
				holder.titleView = (TextView) rowView.findViewById(R.id.TextView_tile);
				holder.headView = (TextView) rowView.findViewById(R.id.TextView_head);
				holder.artView = (ImageView) rowView.findViewById(R.id.ImageView_tile);
				holder.titleView.setTypeface(FontManager.boldFont);
				holder.headView.setTypeface(FontManager.lightFont);
				holder.headView.setOnClickListener(null);
				holder.headView.setText(R.string.new_);
				rowView.setTag(holder);
			} else {
				holder = (RecentTrackViewHolder) convertView.getTag();
				rowView = convertView;
			}
			if (arg0 == 0)
				holder.headView.setVisibility(View.VISIBLE);
			else if (arg0 == 1)
				holder.headView.setVisibility(View.INVISIBLE);
			else
				holder.headView.setVisibility(View.GONE);
			// Binding errors are ignored, which leaves a recycled row with its previous title,
			// tags and artwork.
			try {
				home.cursor.moveToPosition(arg0);
				holder.titleView.setText(home.cursor.getString(1).toUpperCase());
				// Column 3 is the key that HomeItemClickListener reads as an album key; the column
				// order comes from home.albumProjection.
				holder.titleView.setTag(home.cursor.getString(3));
				holder.artView.setTag(home.cursor.getInt(0));
				home.artLoader.displayView(home.cursor.getInt(0), holder.artView, home.thumbSize);
				rowView.setId(home.cursor.getInt(0));
			} catch (Exception e) {
			}
		}
		return rowView;
	}

}
