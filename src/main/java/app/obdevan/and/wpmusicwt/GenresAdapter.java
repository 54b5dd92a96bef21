/*
 * Lists media-store genres, sorted by name, and owns the listeners that every row shares. A title
 * tap opens GenresSelected with the genre id and name, and a play tap goes to
 * GenrePlayClickListener. A long press stores selectedGenreId and selectedGenreName, then shows
 * the menu handled by GenreMenuListener. The package-visible cursor, context and selection fields
 * are read by those listeners and by RenameGenreListener, which swaps the cursor after a rename
 * and calls notifyDataSetChanged.
 */
package app.obdevan.and.wpmusicwt;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

public final class GenresAdapter extends BaseAdapter implements View.OnClickListener {

	/**
	 * Column 0 is the genre name and column 1 is _id, matching the projection built in the
	 * constructor.
	 */
	Cursor cursor;
	private LayoutInflater	inflater	= null;

	private GenreRowHolder		holder;
	private View.OnClickListener	playClickListener;
	Context context;
	DialogInterface.OnClickListener menuListener;
	private View.OnLongClickListener	longClickListener;
	/**
	 * Set by GenreLongClickListener before the menu appears, and read by GenreMenuListener and
	 * RenameGenreListener.
	 */
	int	selectedGenreId;
	String selectedGenreName;


	public GenresAdapter(final Activity activity, final PlaybackService service) {
		// The application context outlives the activity, which is why the activities started from
		// here use NEW_TASK.
		this.context = activity.getApplicationContext();
		inflater = (LayoutInflater) this.context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);

		

		final Uri      uri = MediaStore.Audio.Genres.getContentUri("external");
		final String[] projection = { MediaStore.Audio.Genres.NAME, "_id" };
		// Only genres that have at least one member and a non-empty name
		final String   selection = " audio_genres.name IN " +
		        "(SELECT audio_genres.name FROM audio_genres " +
		        "JOIN audio_genres_map ON audio_genres_map.genre_id=audio_genres._id " +
		        "AND NULLIF( audio_genres.name, '') IS NOT NULL)";
		
		// The IN test compares names, so a genre passes whenever any genre with the same non-empty
		// name has a member row.
		cursor = this.context.getContentResolver().query(uri, projection, selection, null, MediaStore.Audio.Genres.NAME);

		playClickListener = new GenrePlayClickListener(this, service);
		menuListener       = new GenreMenuListener(this, service, activity);
		longClickListener =  new GenreLongClickListener(this, activity);
	}

	/**
	 * After this, getCount returns 0, but getItem and getView still dereference the cursor without
	 * a null check.
	 */
	final void close() {
		if (cursor != null)
			cursor.close();
		holder = null;
		context = null;
		playClickListener = null;
		cursor = null;
		inflater = null;
	}

	@Override
	public final int getCount() {
		if (cursor != null)
			return cursor.getCount();
		return 0;
	}

	@Override
	public final Object getItem(final int position) {
		cursor.moveToPosition(position);
		return cursor;
	}

	@Override
	public final long getItemId(final int position) {
		return position;
	}

	@Override
	public final View getView(final int position, View convertView, final ViewGroup parent) {

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.row_genres, null);
			holder = new GenreRowHolder(this);
			holder.title = (TextView) convertView.findViewById(R.id.row1);
			holder.playButton = (ImageView) convertView.findViewById(R.id.ImageView_rowplay);
			holder.title.setTypeface(FontManager.lightFont);
			// Title taps go to this adapter's own onClick; play taps and long presses go to the
			// shared listener objects.
			holder.title.setOnClickListener(this);
			holder.playButton.setOnClickListener(playClickListener);
			holder.title.setOnLongClickListener(longClickListener);
			
			convertView.setTag(holder);
		} else {
			holder = (GenreRowHolder) convertView.getTag();
		}

		cursor.moveToPosition(position);
		// The play button and the title both carry the _id string, which the listeners parse with
		// Integer.valueOf.
		holder.playButton.setTag(cursor.getString(1));
		holder.title.setText(cursor.getString(0));
		holder.title.setTag(cursor.getString(1));
		return convertView;
	}

	@Override
	public final void onClick(View view) {
		Intent intent = new Intent(context, GenresSelected.class);  
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		Bundle bundle = new Bundle();
		bundle.putInt("id", Integer.valueOf(view.getTag().toString()));
		// findViewWithTag checks the view itself first, so this reads the clicked title's own
		// text.
		bundle.putString("genre",  ((TextView)view.findViewWithTag(view.getTag())).getText().toString());
        intent.putExtras(bundle);
		context.startActivity(intent);

	}

	// Returns the id of the playlist with the given name, or -1 if there is none.
	static int findPlaylistId(final String name, final Context context) 
	{
		// The match is exact, on the name as given. If several playlists share the name, the first
		// row the query returns is used.
		int result = -1;
		final Cursor cursor = context.getContentResolver().query(
				MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI,
				new String[] {
					MediaStore.Audio.Playlists._ID }, MediaStore.Audio.Playlists.NAME + "=?", new String[] { name }, MediaStore.Audio.Playlists.NAME);
		if (cursor != null) 
		{
			cursor.moveToFirst();

			// On an empty result moveToFirst leaves the cursor after the last row, so result stays
			// -1.
			if (!cursor.isAfterLast()) 
			{
				result = cursor.getInt(0);
			}
			cursor.close();
		}
		return result;
	}

}
