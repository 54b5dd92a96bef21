/*
 * Lists the members of one media store playlist in play order, reading title, artist and audio id
 * through a cursor it owns. One click listener, one long-click listener and one menu listener are
 * shared by every row. Each row carries its position in the title view's tag and id, which those
 * listeners read back. When the playlist has no members, a single message row is shown instead.
 * release closes the cursor and drops every reference, so the adapter must not be used after it.
 */
package app.obdevan.and.wpmusicwt;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.provider.BaseColumns;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

public final class PlaylistMembersAdapter extends BaseAdapter {
	Activity activity;
	private LayoutInflater inflater;
	/**
	 * Columns are 0 id, 1 title, 2 artist and 3 audio id; the menu listener re-queries with the
	 * same projection and relies on these indexes.
	 */
	Cursor cursor;
	int playlistId;
	/**
	 * True when the query gave null or no rows; getCount then reports one row for the message and
	 * the cursor is not read for it.
	 */
	Boolean isEmpty;
	String emptyMessage;

	DialogInterface.OnClickListener menuClickListener;
	private View.OnLongClickListener itemLongClickListener;
	private View.OnClickListener itemClickListener;
	private PlaylistRowHolder holder;
	/**
	 * Position of the row last long-pressed. The long-click listener sets it before the menu
	 * opens, and the menu listener reads it.
	 */
	int selectedPosition;

	public PlaylistMembersAdapter(final Activity activity, final int id,
			final PlaybackService service) {

		this.inflater = null;
		this.isEmpty = false;
		this.activity = activity;
		this.playlistId = id;
		this.inflater = (LayoutInflater) this.activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.cursor = activity.getContentResolver().query(
				MediaStore.Audio.Playlists.Members.getContentUri("external",
						id), new String[] { BaseColumns._ID,
						MediaStore.Audio.Playlists.Members.TITLE,
						MediaStore.Audio.Playlists.Members.ARTIST,
						MediaStore.Audio.Playlists.Members.AUDIO_ID },
				null, null, MediaStore.Audio.Playlists.Members.PLAY_ORDER);

		if (this.cursor == null || this.cursor.getCount() == 0) {
			this.isEmpty = true;
			this.emptyMessage = this.activity
					.getString(R.string.empty_playlist_to_add);
		}

		this.itemClickListener = new PlaylistRowClickListener(this,
				activity,
				service, id);
		this.itemLongClickListener = new PlaylistRowLongClickListener(this,
				this.activity);

		this.menuClickListener = new PlaylistMenuClickListener(this, service,
				activity, id);
	}

	final void release() {

		if (this.cursor != null) {
			this.cursor.close();
		}

		this.holder = null;
		this.inflater = null;
		this.menuClickListener = null;
		this.itemLongClickListener = null;
		this.cursor = null;
		this.itemClickListener = null;
		this.emptyMessage = null;
		this.activity = null;

	}

	@Override
	public final int getCount() {
		// An empty playlist yields 1, the message row.
		return this.isEmpty == false ? this.cursor.getCount() : 1;
	}

	@Override
	public final Object getItem(int position) {
		// Returns the shared cursor moved to the row, not a copy, so callers must read it before
		// another row is requested.
		this.cursor.moveToPosition(position);
		return this.cursor;
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(final int position, View convertView,
			final ViewGroup parent) {

		if (convertView == null) {
			// ViewHolder will buffer the assess to the individual fields of the
			// row
			// layout

			convertView = this.inflater.inflate(R.layout.row_artists2, null);

			// Hold pointers to the fields for the row. This way we don't have
			// to
			// re-examine the layout
			// for every row view. This ViewHolder gets stored in the row view
			// itself.
			this.holder = new PlaylistRowHolder(this);

			this.holder.title = (TextView) convertView.findViewById(R.id.row1);
			this.holder.title.setTypeface(FontManager.lightFont);
			this.holder.title
					.setOnLongClickListener(this.itemLongClickListener);
			this.holder.title.setOnClickListener(this.itemClickListener);

			this.holder.subtitle = (TextView) convertView
					.findViewById(R.id.row2);
			this.holder.subtitle.setTypeface(FontManager.regularFont);
			this.holder.subtitle.setTextColor(ThemeColors.dimBlack);

			convertView.setTag(this.holder);
		} else {
			// Get pointers to row fields from the row view
			this.holder = (PlaylistRowHolder) convertView.getTag();
		}

		if (!this.isEmpty) {
			this.cursor.moveToPosition(position);
			this.holder.subtitle.setText(this.cursor.getString(2));
			this.holder.title.setText(this.cursor.getString(1));
			// The position is stored as the tag for the long-click listener and as the view id for
			// the click listener.
			this.holder.title.setTag(position);
			this.holder.title.setId(position);
		} else {
			this.holder.subtitle.setText(this.emptyMessage);
			this.holder.subtitle.setTextColor(ThemeColors.dimBlack);
			this.holder.subtitle.setSingleLine(false);
			this.holder.title.setVisibility(View.GONE);

			// The message row gets no listeners, so pressing it does nothing.
			this.holder.title.setOnLongClickListener(null);
			this.holder.title.setOnClickListener(null);
		}

		return convertView;
	}
}
