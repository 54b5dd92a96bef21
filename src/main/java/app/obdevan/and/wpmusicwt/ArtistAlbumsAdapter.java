/*
 * Lists one artist's albums from the device's MediaStore, newest first, followed either by a
 * single search-and-buy row or by a block of web album results held in activity.trackItems. The
 * constructor opens the album cursor and registers a content observer, and release() undoes both,
 * so release() must be called when the list is finished. getCount and getView both branch on the
 * activity's loaded and bioLoaded flags: positions below the cursor count are local albums, and
 * positions at or past it are extra rows. Tapping a local cover asks the playback service to play
 * that album and opens the player, while long presses open the album menu.
 */
package app.obdevan.and.wpmusicwt;

import android.content.Intent;
import android.database.ContentObserver;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

final class ArtistAlbumsAdapter extends BaseAdapter implements View.OnClickListener {

	WebImageLoader thumbnailLoader;
	AlbumArtLoader albumArtLoader;
	ContentObserver observer;
	private int thumbSize;
	private Handler handler = new Handler();
	String artistName;
	/**
	 * One holder field is shared by every getView call, so it only describes the row currently
	 * being bound.
	 */
	private RowViewHolder holder;
	private View.OnLongClickListener coverLongClickListener;
	private View.OnLongClickListener itemLongClickListener;
	final ArtistSelected activity;
	Cursor cursor;

	@Override
	public final Object getItem(int position) {
		// The same cursor is returned for every position, so callers must read it before the next
		// move. For a position past the last album, moveToPosition fails and the cursor points at
		// no row.
		cursor.moveToPosition(position);
		return cursor;
	}

	public ArtistAlbumsAdapter(ArtistSelected act, String name) {

		activity = act;
		artistName = name;

		String[] selectionArgs = { name };

		albumArtLoader = new AlbumArtLoader(activity, true);
		albumArtLoader.resetSampleScale();
		albumArtLoader.enableDither();
		thumbnailLoader = new WebImageLoader(activity.getApplicationContext());

		// getView reads these columns by index: 0 is FIRST_YEAR, 1 is ALBUM, 2 is _ID and 3 is
		// ALBUM_KEY. Sorting by minyear DESC puts the newest album at position 0.
		cursor = activity.contentResolver.query(
				MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI, new String[] {
						MediaStore.Audio.Albums.FIRST_YEAR,
						MediaStore.Audio.Albums.ALBUM,
						MediaStore.Audio.Albums._ID,
						MediaStore.Audio.Albums.ALBUM_KEY },
				MediaStore.Audio.Artists.ARTIST + "=?", selectionArgs,
				"minyear DESC");
		// Column 1 holds the album name, so the newest album's name is stored. If the artist has
		// no albums, previousArtist keeps its earlier value.
		if (cursor.moveToFirst())
			activity.previousArtist = cursor.getString(1);

		// Converts 120 dp to pixels. For example, at a display density of 2.0 this gives 240.
		thumbSize = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 120, activity.getResources()
						.getDisplayMetrics());

		// The observer watches the albums URI and its descendants (notifyForDescendants is true),
		// so changes to individual albums also reach it.
		if (observer == null) {
			observer = new AlbumsObserver(this, handler);
			if (observer != null)
				activity.contentResolver.registerContentObserver(
						MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI, true,
						observer);
		}
		coverLongClickListener = new RowLongClickListener (this);
		itemLongClickListener = new ItemMenuLongClickListener(this);
	}

	/**
	 * After this runs, cursor and both loaders are null, so getCount and getView can no longer
	 * serve rows.
	 */
	public final void release() {
		if (observer != null) {
			activity.contentResolver.unregisterContentObserver(observer);
		}
		observer = null;
		handler.removeCallbacks(null);
		handler = null;

		if (cursor != null)
			cursor.close();

		holder = null;

		observer = null;
		handler = null;
		albumArtLoader.release();
		albumArtLoader = null;
		thumbnailLoader.release();
		thumbnailLoader = null;
		cursor.close();
		cursor = null;
	}

	@Override
	public final int getCount() {
		// There are three cases. Before loaded, only albums are counted. When loaded but not
		// bioLoaded, one placeholder row is added. When both are set, one row is added per
		// trackItems entry. For example, 4 albums and 6 web results give 10.
		return ((!activity.loaded) ? cursor.getCount()
				: ((!activity.bioLoaded) ? cursor.getCount() + 1 : cursor
						.getCount() + activity.trackItems.length));
	}

	@Override
	public final long getItemId(int i) {
		return i;
	}

	@Override
	public final View getView(int pos, View convertview, ViewGroup arg2) {

		// Child views are looked up once and cached in the tag. Recycled rows reuse them, so fonts
		// and colours are set only here.
		if (convertview == null) {
			convertview = activity.getLayoutInflater().inflate(
					R.layout.xtra_albums_listview, null);
			holder = new RowViewHolder(this);
			holder.titleView = (TextView) convertview
					.findViewById(R.id.TextView_rowartist);
			holder.artistView = (TextView) convertview
					.findViewById(R.id.TextView_rowsong);
			holder.albumArt = (ImageView) convertview
					.findViewById(R.id.ImageView_album);
			holder.thumbnail = (ImageView) convertview
					.findViewById(R.id.ImageView_album_playicon);
			holder.yearView = (TextView) convertview
					.findViewById(R.id.typeofitem);
			holder.yearView.setTypeface(FontManager.boldFont);
			holder.artistView.setTypeface(FontManager.lightFont);
			holder.titleView.setTypeface(FontManager.regularFont);
			holder.titleView.setTextColor(ThemeColors.dimBlack);

			convertview.setTag(holder);
		} else {
			holder = (RowViewHolder) convertview.getTag();
		}

		if (cursor.moveToPosition(pos)) {
			int albumID = cursor.getInt(2);

			try {

				// Only the first album row shows the in-my-library header. Every other album row
				// hides it, which also resets recycled header rows.
				if (pos == 0) {
					holder.yearView.setVisibility(View.VISIBLE);
					holder.yearView.setTextColor(Color.BLACK);
					holder.yearView.setText(R.string.in_my_library);
					holder.yearView.setPadding(0, 0, 0, 0);
				} else {
					holder.yearView.setVisibility(View.GONE);
				}
				// The ALBUM_KEY tag is what ItemMenuLongClickListener passes on as its selection
				// argument.
				holder.artistView.setText(cursor.getString(1));
				holder.artistView.setTag(cursor.getString(3));

				holder.titleView.setText(cursor.getString(0));
				holder.titleView.setSingleLine(true);
				// onClick parses this tag back into the album id to play.
				holder.albumArt.setTag(albumID);
				albumArtLoader.displayView(albumID, holder.albumArt, thumbSize);
				holder.thumbnail.setTag(albumID);
				holder.thumbnail.setVisibility(View.VISIBLE);

				// Listeners are set again on every bind because a recycled view may still hold the
				// listeners of an extra row.
				holder.artistView.setOnClickListener(activity.moreClickListener);
				holder.artistView.setOnLongClickListener(itemLongClickListener);
				holder.albumArt.setOnClickListener(this);
				holder.albumArt.setOnLongClickListener(coverLongClickListener);
			} catch (Exception ex) {
			}
		} else {
			holder.artistView.setOnLongClickListener(null);
			holder.albumArt.setOnLongClickListener(null);

			// When bioLoaded is false, the branch below replaces this header text with the
			// search-and-buy label.
			if (pos == cursor.getCount() && activity.loaded) {
				holder.yearView.setVisibility(View.VISIBLE);
				holder.yearView.setText(R.string.related_albums);
				holder.yearView.setTextColor(Color.BLACK);
				holder.yearView.setPadding(0, activity.headerHeight, 0, 0);
			} else if (pos == cursor.getCount()) {
				holder.yearView.setVisibility(View.VISIBLE);
			} else {
				holder.yearView.setVisibility(View.GONE);
			}

			// Without web results there is one placeholder row, and both its header and its cover
			// open the artist search listener.
			if (!activity.bioLoaded) {

				holder.yearView.setPadding(0, activity.headerHeight, 0, 0);

				holder.yearView.setText(R.string.search_and_buy);
				holder.artistView.setText(null);
				holder.titleView.setText(null);
				holder.albumArt.setTag("empty");
				holder.yearView.setTextColor(ThemeColors.dimBlack);
				holder.albumArt
						.setBackgroundResource(R.drawable.label_);
				holder.thumbnail.setVisibility(View.GONE);
				holder.artistView.setOnClickListener(null);
				holder.yearView.setOnClickListener(activity.artistClickListener);
				holder.albumArt.setOnClickListener(activity.artistClickListener);
			} else {
				holder.artistView.setOnClickListener(activity.tileClickListener);

				holder.albumArt.setOnClickListener(null);
				holder.thumbnail.setVisibility(View.GONE);
				// Extra rows index trackItems from zero past the albums. For example, with 4
				// albums, position 6 reads trackItems[2].
				AlbumInfo info = activity.trackItems[pos - cursor.getCount()];
				String albumURL;
				String thumbURL;
				String tracks;

				tracks = info.details;
				thumbURL = info.artworkUrl;
				albumURL = info.title;
				holder.artistView.setText(albumURL);
				holder.titleView.setText(tracks);
				holder.titleView.setSingleLine(true);
				holder.artistView.setTag(info);
				holder.albumArt.setTag(thumbURL);
				thumbnailLoader.loadImage(thumbURL, holder.albumArt,thumbSize,1);
			}

		}
		return convertview;
	}

	@Override
	public final void onClick(View arg0) {
		try {
			if (activity.playbackService.playAlbum(Integer.valueOf(arg0.getTag()
					.toString()))) {

				Intent intent = new Intent(activity.getApplicationContext(),
						PlayerActivity.class);

				activity.startActivity(intent);
			}
		} catch (Exception e1) {
		}
	}
}
