package app.obdevan.and.wpmusicwt;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * The songs of the album screen, from its songCursor (0 id, 1 album, 2 album id, 3 artist, 4
 * title). Each row carries its position as the tag, and the screen handles taps and long presses.
 * Creating it also starts watching the media store for changes to the album.
 */
final class AlbumSongAdapter extends BaseAdapter {

	final AlbumSelected activity;
	private TwoLineTrackRowHolder holder;

	AlbumSongAdapter(AlbumSelected activity) {
		this.activity = activity;
		activity.mediaObserver = new AlbumContentObserver(activity, activity.handler);
		activity.registerObserver();
	}

	@Override
	public final int getCount() {
		return activity.songCursor != null ? activity.songCursor.getCount() : 0;
	}

	@Override
	public final Object getItem(int position) {
		activity.songCursor.moveToPosition(position);
		return activity.songCursor;
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(R.layout.row_artists2, null);
			holder = new TwoLineTrackRowHolder();
			holder.title = (TextView) convertView.findViewById(R.id.row1);
			holder.title.setTypeface(FontManager.lightFont);
			holder.subtitle = (TextView) convertView.findViewById(R.id.row2);
			holder.subtitle.setTypeface(FontManager.regularFont);
			holder.subtitle.setTextColor(ThemeColors.dimBlack);
			holder.title.setOnClickListener(activity);
			holder.title.setOnLongClickListener(activity);
			holder.subtitle.setOnClickListener(activity);
			holder.subtitle.setOnLongClickListener(activity);
			convertView.setTag(holder);
		} else {
			holder = (TwoLineTrackRowHolder) convertView.getTag();
		}
		activity.songCursor.moveToPosition(position);
		holder.title.setText(activity.songCursor.getString(4));
		holder.subtitle.setText(activity.songCursor.getString(3));
		holder.title.setTag(position);
		holder.subtitle.setTag(position);
		return convertView;
	}
}
