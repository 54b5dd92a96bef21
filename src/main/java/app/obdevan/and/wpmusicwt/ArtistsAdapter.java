/*
 * Lists each distinct artist found in MediaStore's albums table, sorted by artist key, as the rows
 * of a ListView. The cursor is queried once in the constructor and is read by getView, getItem and
 * the jump grid. An ArtistsObserver is registered on the albums URI; release() unregisters it and
 * closes the cursor. Row taps go to this adapter, long presses to ItemLongClickListener and
 * letter-header taps to ArtistJumpViewClickListener.
 */
package app.obdevan.and.wpmusicwt;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * The artists page of the library: one row per artist, with index-letter headers (a tap opens the
 * jump grid), a tap opening the artist and a long press opening the artist menu.
 */
final class ArtistsAdapter extends BaseAdapter implements View.OnClickListener {

	Activity activity;
	Cursor cursor;
	ContentResolver resolver;
	/**
	 * True when the query returned at least one artist; a null cursor counts as none.
	 */
	boolean hasData;
	/** The row a long press picked, for menuClickListener. */
	int selectedPosition;
	/**
	 * Created by ArtistJumpViewClickListener on first use and reused for later jumps.
	 */
	Dialog dialog;
	DialogInterface.OnClickListener menuClickListener;
	private Handler handler = new Handler();
	private ContentObserver observer;
	private View.OnLongClickListener longClickListener;
	private View.OnClickListener headerClickListener;
	/**
	 * Holder of the row getView bound last; it is reassigned on every call.
	 */
	private LibraryArtistViewHolder holder;

	ArtistsAdapter(Activity activity, PlaybackService service, ListView listView, SharedPreferences prefs) {
		this.activity = activity;
		resolver = activity.getContentResolver();
		// The "DISTINCT artist" projection yields one row per artist name across all albums, so an
		// artist with three albums appears once.
		cursor = resolver.query(MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI, new String[] { "DISTINCT artist" },
				null, null, MediaStore.Audio.Artists.ARTIST_KEY);
		hasData = cursor != null && cursor.getCount() > 0;
		menuClickListener = new ArtistMenuClickListener(this, service, activity);
		longClickListener = new ItemLongClickListener(this, activity);
		headerClickListener = new ArtistJumpViewClickListener(this, prefs, activity, listView);
		observer = new ArtistsObserver(this, handler);
		resolver.registerContentObserver(MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI, true, observer);
	}

	/** Unregisters the observer, closes the cursor and drops references. */
	final void release() {
		// The observer is unregistered before the cursor closes, so no further change callbacks
		// arrive for this adapter.
		if (observer != null) resolver.unregisterContentObserver(observer);
		observer = null;
		handler.removeCallbacks(null);
		handler = null;
		if (cursor != null) cursor.close();
		cursor = null;
		activity = null;
		dialog = null;
		holder = null;
		menuClickListener = null;
		longClickListener = null;
		headerClickListener = null;
	}

	public final void dismissDialog() {
		if (dialog != null) dialog.dismiss();
	}

	@Override
	public final int getCount() {
		return cursor != null ? cursor.getCount() : 0;
	}

	@Override
	public final Object getItem(int position) {
		// Returns the shared cursor moved to the row, so its values must be read before anything
		// else moves it.
		cursor.moveToPosition(position);
		return cursor;
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		if (row == null) {
			row = activity.getLayoutInflater().inflate(R.layout.albums_listview, parent, false);
			holder = new LibraryArtistViewHolder(this, (byte) 0);
			holder.titleView = (TextView) row.findViewById(R.id.TextView_rowsong);
			holder.titleView.setTypeface(FontManager.lightFont);
			holder.subtitleView = (TextView) row.findViewById(R.id.TextView_firstbar);
			holder.subtitleView.setTypeface(FontManager.lightFont);
			holder.container = (LinearLayout) row.findViewById(R.id.LinearLayout_firstbar);
			holder.artwork = (ImageView) row.findViewById(R.id.ImageView_album);
			// The rows list names only: no cover and no second line.
			holder.artwork.setVisibility(View.GONE);
			row.findViewById(R.id.TextView_rowartist).setVisibility(View.GONE);
			holder.titleView.setOnClickListener(this);
			holder.titleView.setOnLongClickListener(longClickListener);
			holder.subtitleView.setOnClickListener(headerClickListener);
			row.setTag(holder);
		} else {
			holder = (LibraryArtistViewHolder) row.getTag();
		}

		cursor.moveToPosition(position);
		final String artist = cursor.getString(0);
		holder.titleView.setText(artist);
		// ItemLongClickListener reads the row position from the view id.
		holder.titleView.setId(position);
		final String letter = MusicLibraryUtils.getIndexLetter(artist);
		holder.subtitleView.setText(letter);

		// The letter header shows on the first row of each letter only.
		if (MusicLibraryUtils.enabled) {
			// Position 0 moves to -1, which fails, so the first row always shows its header. For
			// Abba, AC/DC and Beck, the second row hides its header because A starts with A, and
			// Beck shows B. The cursor is left on the previous row, which is why every reader
			// moves it again before reading.
			if (cursor.moveToPosition(position - 1)
					&& MusicLibraryUtils.getIndexLetter(cursor.getString(0)).startsWith(letter)) {
				holder.container.setVisibility(View.GONE);
			} else {
				holder.container.setVisibility(View.VISIBLE);
				holder.subtitleView.setBackgroundColor(ThemeColors.getThemeColor());
				holder.subtitleView.setTextColor(ThemeColors.getForeColor());
			}
		} else {
			// With index letters turned off, no row shows a header.
			holder.container.setVisibility(View.GONE);
		}
		return row;
	}

	/** A tap on an artist opens it. */
	@Override
	public final void onClick(View v) {
		// The artist name is taken from the tapped TextView's text, so the row must display the
		// exact name.
		final Intent intent = new Intent(activity.getApplicationContext(), ArtistSelected.class);
		intent.putExtra("artist", ((TextView) v).getText().toString());
		activity.startActivity(intent);
	}
}
