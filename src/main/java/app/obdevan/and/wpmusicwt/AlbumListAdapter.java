/*
 * Backs the album list with a MediaStore cursor of albums sorted by album key. Each row shows its
 * album, artist, cover thumbnail and an index-letter header, and its views are wired to separate
 * click and long-click listeners. The constructor registers a content observer on the albums URI.
 * release unregisters it and closes the cursor, so release must be the last call. getItem, getView
 * and onClick all move the one shared cursor, so no caller may rely on its position between calls.
 */
package app.obdevan.and.wpmusicwt;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.provider.BaseColumns;
import android.provider.MediaStore;
import android.provider.MediaStore.Audio;
import android.provider.MediaStore.Audio.AlbumColumns;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import de.umass.lastfm.Caller;

public final class AlbumListAdapter extends BaseAdapter implements View.OnClickListener {

	/**
	 * Holds the row most recently bound by getView and is only meaningful during that call.
	 */
	private LibraryAlbumViewHolder currentHolder;
	Activity activity;
	Dialog dialog;
	private LayoutInflater inflater = null;
	private AlbumArtLoader albumArtCache;
	Cursor cursor;
	ContentResolver resolver;
	private int thumbSize;
	private Handler handler = new Handler();
	ContentObserver observer;
	private View.OnLongClickListener rowLongClickListener;
	private View.OnClickListener coverClickListener;
	private View.OnClickListener titleClickListener;

	/**
	 * Set on the cover image; it forwards the long press to the row's subtitle, whose listener
	 * opens the album menu.
	 */
	View.OnLongClickListener longClickListener = new AlbumRowLongClickListener(this);


/**
 * Returns the shared cursor itself, moved to position; the next getView call moves it again, so
 * read the row immediately.
 */
public final Object getItem(int position)
{
	cursor.moveToPosition(position);
	return cursor;
}

public AlbumListAdapter(Activity activity, ListView listView, PlaybackService service, SharedPreferences prefs)
{
	// Clears the cache on the process-wide last.fm Caller instance.
	Caller.getInstance().setCache(null);
	this.activity = activity;
	resolver = this.activity.getContentResolver();
	inflater = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	albumArtCache = new AlbumArtLoader(activity, false);
	// getView reads columns by index: 0 album, 1 artist, 2 numeric album id, 3 album key. The
	// header logic compares neighbouring rows in this album-key order.
	cursor = resolver.query(Audio.Albums.EXTERNAL_CONTENT_URI, new String[] { AlbumColumns.ALBUM, AlbumColumns.ARTIST, BaseColumns._ID, AlbumColumns.ALBUM_KEY }, null, null, AlbumColumns.ALBUM_KEY);
	
	// Converts 120 dp to pixels for cover thumbnails; at a display density of 2.0 this gives 240
	// px.
	thumbSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 120, activity.getApplicationContext().getResources().getDisplayMetrics());
	rowLongClickListener = new AlbumLongClickListener(this, service, activity);
	coverClickListener = new NowPlayingClickListener(this, service);
	titleClickListener = new JumpViewClickListener(this, prefs, activity, listView);
	
	observer = new MediaChangeObserver(this, handler);

	if (observer != null){
		// Stays registered with the resolver until release unregisters it.
		resolver.registerContentObserver(Audio.Albums.EXTERNAL_CONTENT_URI, true, observer);
	}
}

/**
 * Unregisters the observer, closes the cursor, releases the art loader and drops the references.
 * Afterwards getCount returns 0, and getView or onClick must not be called.
 */
final void release()
{
	if (observer != null)
		resolver.unregisterContentObserver(observer);

	observer = null;
	handler.removeCallbacks(null);
	handler = null;
	handler = null;

	if (cursor != null)
		cursor.close();

	activity = null;
	inflater = null;
	
	if (albumArtCache != null){
		albumArtCache.release();
		albumArtCache = null;
	}
	coverClickListener = null;
	titleClickListener = null;
	dialog = null;
	currentHolder = null;
	resolver = null;
	cursor = null;
}

/**
 * Trims the art loader's memory and closes any open dialog; the adapter remains usable afterwards.
 */
public final void dismissDialogs(){
	if(albumArtCache != null)
		albumArtCache.trimMemory();
	
	if(dialog != null) dialog.dismiss();
}

@Override
public final int getCount()
{
	return cursor != null ? cursor.getCount() : 0;
}

@Override
public final long getItemId(int position)
{

	// Ids are row positions, not album ids, so they follow the cursor's current order.
	return position;
}

@Override
public final View getView(int position, View convertView, ViewGroup parent)
{
	View vi = convertView;
	// A null convertView means a fresh row: inflate it, build the holder, set fonts and listeners
	// once, and keep the holder in the view's tag so recycled rows can reuse it.
	if (convertView == null)
	{
		vi = inflater.inflate(R.layout.albums_listview, parent, false);
		currentHolder = new LibraryAlbumViewHolder(this, (byte) 0);
		currentHolder.title = (TextView) vi.findViewById(R.id.TextView_rowartist);
		currentHolder.subtitle = (TextView) vi.findViewById(R.id.TextView_rowsong);
		currentHolder.subtitle.setTypeface(FontManager.lightFont);
		currentHolder.subtitle.setMaxLines(3);
		currentHolder.title.setTypeface(FontManager.regularFont);
		currentHolder.title.setTextColor(ThemeColors.dimBlack);
		currentHolder.container = (LinearLayout)vi.findViewById( R.id.LinearLayout_firstbar );
		currentHolder.detail 	= (TextView)vi.findViewById(R.id.TextView_firstbar);
		currentHolder.detail.setTypeface(FontManager.lightFont);
		currentHolder.icon = (ImageView) vi.findViewById(R.id.ImageView_album);
		
		// Tapping the header letter opens the jump view, and tapping the cover goes to now
		// playing. Tapping the subtitle reaches onClick here. A long press on the subtitle or the
		// cover ends at the album menu.
		currentHolder.detail.setOnClickListener( titleClickListener );
		currentHolder.icon.setOnClickListener( coverClickListener );
		currentHolder.subtitle.setOnClickListener( this );
		currentHolder.subtitle.setOnLongClickListener( rowLongClickListener );
		currentHolder.icon.setOnLongClickListener( longClickListener );
		vi.setTag(currentHolder);
		
	} else {
		currentHolder = (LibraryAlbumViewHolder) vi.getTag();
	}

	cursor.moveToPosition(position);

	currentHolder.subtitle.setText(cursor.getString(0));
	currentHolder.title.setText(cursor.getString(1));
	// The album key rides on the subtitle's tag and the album id on the icon's tag; onClick and
	// the long-click menu read them back from the pressed view.
	currentHolder.subtitle.setTag(cursor.getString(3));
	currentHolder.icon.setTag(cursor.getInt(2));

	// Loads the cover for this album id into the icon at thumbSize pixels.
	albumArtCache.displayView(cursor.getInt(2), currentHolder.icon, thumbSize);

	String p = MusicLibraryUtils.getIndexLetter(cursor.getString(0));	
	currentHolder.detail.setText(p);
	
	
	// Shows the letter header only on the first row of each letter by comparing with the previous
	// row. Row 0 always shows it, because moveToPosition(-1) fails. For albums Abbey, Aja, Blue,
	// only Abbey and Blue get headers. The cursor is left on the previous row. When the flag is
	// off, the container keeps whatever visibility it already had.
	if(MusicLibraryUtils.enabled){
		if(cursor.moveToPosition(position-1))
		{
			if(MusicLibraryUtils.getIndexLetter(cursor.getString(0)).startsWith(p)){
				currentHolder.container.setVisibility( View.GONE );
				
				
			}else{
				currentHolder.container.setVisibility( View.VISIBLE );
				currentHolder.detail.setBackgroundColor( ThemeColors.getThemeColor() );
				currentHolder.detail.setTextColor(ThemeColors.getForeColor());
			}
		}else{
			
			currentHolder.container.setVisibility( View.VISIBLE );
			currentHolder.detail.setBackgroundColor( ThemeColors.getThemeColor() );
			currentHolder.detail.setTextColor(ThemeColors.getForeColor());
		}	
	}
	
	
	
	return vi;
}

@Override
public final void onClick(View v) {

	Intent intent = new Intent(activity.getApplicationContext(), AlbumSelected.class);
	// moveToPosition(0) only confirms the cursor has rows. The key and album come from the tapped
	// subtitle and its tag, and the artist comes from the artist view in the same parent.
	if(cursor.moveToPosition(0))
	{
	Bundle b=new Bundle();
	b.putString("albumkey", String.valueOf(v.getTag()));
	b.putString("album", ((TextView)v).getText().toString());
	b.putString("artist", ((TextView)((LinearLayout)v.getParent()).findViewById(R.id.TextView_rowartist)).getText().toString());
	
	intent.putExtras(b);
	activity.startActivity(intent);}

}

// Returns the id of the playlist with the given name, or -1 if there is none
static int getPlaylistId(String name, Context context)
{
	// Matches the name exactly and takes the first row. On an empty cursor, moveToFirst leaves it
	// after the last row, so id stays -1. The cursor is closed whenever one was returned.
	Cursor playlistCursor = context.getContentResolver().query(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, new String[] { "_id" }, "name=?", new String[] { name }, "name");
	int id = -1;
	if (playlistCursor != null)
	{
		playlistCursor.moveToFirst();
		if (!playlistCursor.isAfterLast())
			id = playlistCursor.getInt(0);
		playlistCursor.close();
	}
	return id;
}

}
