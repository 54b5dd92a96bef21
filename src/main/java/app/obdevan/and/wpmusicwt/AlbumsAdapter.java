/*
 * Lists the albums that contain tracks of one genre, backed by a MediaStore albums cursor. The
 * constructor opens that cursor, and it stays open until release closes it. Each row shows the
 * album title and artist, and its cover is drawn through an AlbumArtLoader. The cover's tag holds
 * the album id for PlayClickListener, and the title's tag holds the album_key used by onClick and
 * SongLongClickListener. Tapping a cover plays the album, tapping a title opens AlbumSelected, and
 * long-pressing either one opens the album menu.
 */
package app.obdevan.and.wpmusicwt;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class AlbumsAdapter extends BaseAdapter implements
		View.OnClickListener {
	Activity activity;
	ContentResolver activityResolver;
	private Cursor albumskey;
	private int artsize;
	private View.OnClickListener itemClickListener;
	private View.OnLongClickListener itemLongClickListener;
	View.OnLongClickListener coverLongClickListener = new AlbumCoverLongClickListener(this);
	private AlbumArtLoader loader;

	private LayoutInflater mInflater = null;
	private RowHolder holder;

	public AlbumsAdapter(Activity activity2, int id, PlaybackService service) {
		activity = activity2;
		mInflater = activity2.getLayoutInflater();
		activityResolver = activity2.getContentResolver();
		Uri albumuri = MediaStore.Audio.Albums.getContentUri("external");
		// Keeps albums whose _id belongs to some track mapped to the genre given as the single
		// bound argument.
		String str = "album_info._id IN (SELECT (audio_meta.album_id) album_id FROM audio_meta, audio_genres_map WHERE audio_genres_map.audio_id=audio_meta._id AND audio_genres_map.genre_id=?)";
		String[] strArr = {String.valueOf(id)};
		// The first query collects album_key values for the genre id. The second query selects the
		// display rows by album id for the same genre, sorted by album_key.
		Cursor c = activityResolver.query(albumuri, new String[]{"album_key"}, str, strArr, null);
		StringBuilder whereClause = new StringBuilder();
		whereClause.append("album_key IN (");

		for (int i = 0; i < c.getCount(); i++) {
			c.moveToPosition(i);
			// Each key is quoted with its single quotes doubled, so o'k becomes 'o''k'. Commas
			// join the keys, giving album_key IN ('a','b').
			whereClause.append("'" + c.getString(0).replaceAll("'", "''") + "'");
			if (i < c.getCount() - 1) {
				whereClause.append(",");
			}
		}
		whereClause.append(")");
		c.close();

		// getView reads columns by index: album 0, artist 1, _id 2, album_key 3. Changing this
		// projection means changing those indexes too.
		albumskey = activityResolver.query(MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI,
				new String[]{ "album", "artist","_id", "album_key"},
				str,
				strArr,
				"album_key");

		// Unit 1 is dip, so 120 dp becomes 240 px on a density-2.0 screen.
		artsize = (int) TypedValue.applyDimension(1, 120.0f, activity2.getResources().getDisplayMetrics());
		loader = new AlbumArtLoader(activity2, false);
		itemClickListener = new PlayClickListener(this, service);
		itemLongClickListener = new SongLongClickListener(this, service, activity2);
	}

	/**
	 * Closes the cursor and drops references. getCount, getView and onClick use the cursor, so
	 * they must not run after this.
	 */
	final void release() {
		if (albumskey != null) {
			albumskey.close();
		}
		holder = null;
		mInflater = null;
		activity = null;
		activityResolver = null;
		if (loader != null) {
			loader.release();
			loader = null;
		}
	}

	/**
	 * Frees cached art while paused; does nothing once release has cleared the loader.
	 */
	public final void pause() {
		if (loader != null) {
			loader.trimMemory();
		}
	}

	public final int getCount() {
		return albumskey.getCount();
	}

	public final long getItemId(int position) {
		return (long) position;
	}

	/**
	 * Listeners are attached only when a row is first inflated and are shared by every row. They
	 * read per-row data from view tags, which is why the tags are refreshed on each call.
	 */
	public final View getView(int position, View convertView, ViewGroup parent) {
		View v;
		if (convertView == null) {
			v = mInflater.inflate(R.layout.albums_listview, parent, false);
			holder = new RowHolder(this);
			holder.title = (TextView) v.findViewById(R.id.TextView_rowartist);
			holder.subtitle = (TextView) v.findViewById(R.id.TextView_rowsong);
			holder.subtitle.setTypeface(FontManager.lightFont);
			holder.title.setTypeface(FontManager.regularFont);
			holder.title.setTextColor(ThemeColors.dimBlack);
			holder.icon = (ImageView) v.findViewById(R.id.ImageView_album);
			holder.icon.setOnClickListener(itemClickListener);
			holder.subtitle.setOnClickListener(this);
			holder.subtitle.setOnLongClickListener(itemLongClickListener);
			holder.icon.setOnLongClickListener(coverLongClickListener);
			v.setTag(holder);
		} else {
			v = convertView;
			holder = (RowHolder) v.getTag();
		}
		// Moves the one shared cursor, so getItem's returned cursor also ends up at this row.
		albumskey.moveToPosition(position);
		holder.subtitle.setText(albumskey.getString(0));
		holder.title.setText(albumskey.getString(1));
		holder.subtitle.setTag(albumskey.getString(3));
		// The id is boxed so PlayClickListener can parse it back through String.valueOf.
		holder.icon.setTag(Integer.valueOf(albumskey.getInt(2)));
		loader.displayView(albumskey.getInt(2), holder.icon,artsize);
		return v;
	}

	/**
	 * Returns the shared cursor itself, positioned at the row. Any later move changes what the
	 * caller reads.
	 */
	public final Object getItem(int position) {
		albumskey.moveToPosition(position);
		return albumskey;
	}

	/**
	 * v is the title view: the album key comes from its tag, the title from its text and the
	 * artist from its sibling. The activity starts only if the albums cursor has at least one row.
	 */
	public final void onClick(View v) {
		Intent albumselcet = new Intent(activity.getApplicationContext(), AlbumSelected.class);
		if (albumskey.moveToPosition(0)) {
			Bundle extras = new Bundle();
			TextView albumtv = (TextView) v;
			extras.putString("albumkey", String.valueOf(albumtv.getTag()));
			extras.putString("album", albumtv.getText().toString());
			extras.putString("artist", ((TextView) ((LinearLayout) albumtv.getParent()).findViewById(R.id.TextView_rowartist)).getText().toString());
			albumselcet.putExtras(extras);
			activity.startActivity(albumselcet);
		}
	}

	// returns the id of the playlist with the given name, or -1 if there is none
	static int getPlaylistId(String name, Context context) {
		Cursor cursor = context.getContentResolver().query(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI,
				new String[]{"_id"}, "name=?", new String[]{name}, "name");
		int playlistId = -1;
		// If the query returns null or no name matches, the result stays -1. With duplicate names,
		// the first row in name order wins.
		if (cursor != null) {
			cursor.moveToFirst();
			if (!cursor.isAfterLast()) {
				playlistId = cursor.getInt(0);
			}
			cursor.close();
		}
		return playlistId;
	}
}
