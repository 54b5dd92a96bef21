/*
 * Backs the playlists list with three fixed rows (create, recently added, favorites), followed by
 * one row per MediaStore playlist from a cursor ordered by name. The constructor queries that
 * cursor and registers a PlaylistObserver that swaps it when playlists change. It also builds the
 * click listeners, which reach back through the package-visible fields. Those listeners and their
 * dialogs read and replace cursor, selectedPosition and selectedName, so all of them share this
 * adapter's state. release unregisters the observer, closes the cursor and nulls every reference,
 * after which the adapter cannot be used.
 */
package app.obdevan.and.wpmusicwt;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

@SuppressLint("NewApi")
public final class LibraryPlaylistsAdapter extends BaseAdapter implements OnClickListener	 {

	Context context;

	/**
	 * Releases the observer, cursor and references held by this adapter.
	 * */
	final void release(){
		if (observer != null)
			resolver.unregisterContentObserver(observer);
		observer = null;
		handler.removeCallbacks(null);
		handler = null;
		if (cursor != null)
			cursor.close();
			
		
		// Nulling these references lets the context, listeners and views be collected; getView or
		// onClick called after this would fail on the nulls.
		this.holder = null;
		this.context = null;
		playClickListener = null;
		this.recentClickListener = null;
		this.createClickListener = null;
		this.optionsListener = null;
		this.inflater = null;
		this.resolver = null;
		this.cursor = null;
		this.selectedName = null;
		this.longClickListener = null;
		this.favClickListener = null;
	}

	@Override
	public final int getCount() {
		// The three fixed rows come first, so list position p of a playlist is cursor row p - 3;
		// for example, 5 playlists give 8 rows, and with no cursor only the fixed rows show.
		return cursor != null ? cursor.getCount() + 3 : 3;
	}

	@Override
	public final Object getItem(int pos) {
		// Returns the shared cursor itself, positioned on the playlist row, so callers must read
		// it before anything else moves it.
		cursor.moveToPosition(pos - 3);
		return cursor;
	}

	@Override
	public final long getItemId(int pos) {
		return pos;
	}

	@Override
	public final View getView(final int position, View convertView,
			ViewGroup parent) {

		// Rows are inflated once and then recycled; the holder kept in the tag means findViewById
		// runs only for newly inflated rows.
		if(convertView == null){

			convertView = inflater.inflate(R.layout.row_genres, null);
			holder = new LibraryPlaylistViewHolder(this);
			holder.title = (TextView) convertView.findViewById(R.id.row1);
			holder.icon = (ImageView) convertView
					.findViewById(R.id.ImageView_rowplay);

			holder.title.setTypeface(FontManager.lightFont);
			convertView.setTag(holder);

		}else{

			holder = (LibraryPlaylistViewHolder) convertView.getTag();

		}

		// Each branch resets the listeners, tags and image, because a recycled row may have shown
		// a different kind of entry before.
		if (position == 0) {

			holder.icon.setOnClickListener(createClickListener);
			holder.title.setOnLongClickListener(null);
			holder.icon.setImageResource(R.drawable.new_add);
			holder.title.setOnClickListener(this);
			holder.icon.setTag(">>createplaylist<<");
			holder.title.setText(context
					.getString(R.string.create_playlist));
			holder.title.setTag(">>createplaylist<<");

		} else if (position == 1) {

			holder.icon.setOnClickListener(recentClickListener);
			holder.title.setOnLongClickListener(null);
			holder.icon.setImageResource(R.drawable.play);
			holder.title.setOnClickListener(this);
			holder.icon.setTag(">>recenttracks<<");

			holder.title.setText(context
					.getString(R.string.recently_added));

			holder.title.setTag(">>recenttracks<<");

		} else if (position == 2) {

			holder.icon.setImageResource(R.drawable.play);
			holder.title.setOnLongClickListener(null);
			holder.title.setOnClickListener(this);
			holder.icon.setOnClickListener(favClickListener);
			holder.icon.setTag(">>favtracks<<");

			holder.title.setText(context
					.getString(R.string.favorite_songs));

			holder.title.setTag(">>favtracks<<");

		} else {

			holder.icon.setImageResource(R.drawable.play);
			holder.icon.setOnClickListener(playClickListener);
			holder.title.setOnLongClickListener(longClickListener);
			// The title's view id carries the cursor row index, which PlaylistLongClickListener
			// reads back as selectedPosition; for example, list position 5 gets id 2.
			holder.title.setId(position - 3);
			holder.title.setOnClickListener(this);
			cursor.moveToPosition(position - 3);
			// Column 1 is the playlist _ID and column 0 its name; the _ID tag is what the play and
			// open handlers parse.
			holder.icon.setTag(cursor.getString(1));
			holder.title.setText(cursor.getString(0));
			holder.title.setTag(cursor.getString(1));

		}

		return convertView;
	}
	
	@Override
	/**
	 * Defines a single click on view action for playlist views
	 * */
	public final void onClick(View view) {
		// Fixed rows are recognised by the marker strings that getView sets as tags; any other tag
		// is a playlist _ID.
		if (view.getTag() == ">>createplaylist<<") {

			createClickListener.onClick(view);
			return;
		}
		if (view.getTag() == ">>recenttracks<<") {
			Intent re = new Intent(context, RecentlyAddedSongs.class);
			re.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(re);
			return;
		}
		if(view.getTag() == ">>favtracks<<") {

			Intent re = new Intent(context, LovedSongs.class);
			re.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(re);
			return;
		}
		Intent playlist = new Intent(context, PlaylistSelected.class);
		playlist.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		Bundle data = new Bundle();
		// The tag is parsed as the integer playlist _ID, and findViewWithTag returns the clicked
		// title itself, since its own tag matches, to supply the name.
		data.putInt("id", Integer.valueOf(view.getTag().toString()));
		data.putString("playlist",
				((TextView) view.findViewWithTag(view.getTag()))
				.getText().toString());

		playlist.putExtras(data);
		context.startActivity(playlist);

	}

	private LayoutInflater inflater = null;
	ContentResolver resolver;
	Cursor cursor;
	private ContentObserver observer;
	/**
	 * The Handler is created on the constructing thread, so PlaylistObserver callbacks run on that
	 * thread's looper.
	 */
	private Handler handler = new Handler();
	/**
	 * Cursor row of the last long-pressed playlist; selectedName holds its name.
	 * PlaylistLongClickListener sets both, and the play, rename and delete handlers read them.
	 */
	int selectedPosition;
	String selectedName = "";

	private LibraryPlaylistViewHolder holder;
	private OnClickListener playClickListener;
	private OnClickListener favClickListener;
	private OnClickListener recentClickListener;
	private OnClickListener createClickListener;
	DialogInterface.OnClickListener optionsListener;
	private OnLongClickListener longClickListener;

	public LibraryPlaylistsAdapter(Activity parent, PlaybackService service) {

		// Only the application context is kept, which is why every activity start here adds
		// FLAG_ACTIVITY_NEW_TASK.
		this.context = parent.getApplicationContext();

		resolver = context
				.getContentResolver();

		observer = new PlaylistObserver(this, handler);
		if (observer != null)
			resolver.registerContentObserver(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI,
					true, observer);
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// getView relies on this column order: index 0 is the name and index 1 is the _ID.
		cursor = resolver.query(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Audio.Playlists.NAME, MediaStore.Audio.Playlists._ID, MediaStore.Audio.Playlists.DATE_MODIFIED }, null, null, "name");

		// Each listener receives this adapter so it can read and replace the shared cursor and
		// selection state.
		this.longClickListener = new PlaylistLongClickListener(this, parent);

		optionsListener = new PlaylistOptionsListener(this, service, parent);

		playClickListener = new PlayPlaylistClickListener(this, service);

		createClickListener = new CreatePlaylistRowClickListener(this, parent);

		recentClickListener = new PlayNowClickListener(this, service);

		favClickListener = new PlayFavoritesClickListener(this, service);

	}
}
