/*
 * Handles a tap in the add-to-playlist picker for one genre. It first loads the genre's member
 * track ids from the media store, sorted by title. Item 0 opens a dialog for naming a new
 * playlist. Any other item adds the tracks to an existing playlist. For a new playlist, the id
 * array goes to GenreNewPlaylistSaveListener, which runs when the dialog is saved.
 */
package app.obdevan.and.wpmusicwt;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentUris;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.provider.MediaStore.Audio.Playlists;
import android.util.TypedValue;
import android.widget.EditText;

final class GenreAddToPlaylistListener implements DialogInterface.OnClickListener {

	/**
	 * Reached as outer.outer.context to get the GenresAdapter's application context for queries
	 * and strings.
	 */
	final GenreMenuListener outer;
	private final int genreId;
	private final Activity activity;
	
	GenreAddToPlaylistListener(final GenreMenuListener parent, final int id, final Activity context){
		outer = parent;
		genreId = id;
		activity = context;
	}
	
	@Override
	public final void onClick(final DialogInterface dialog, final int item) {
		long[]      ids = null;
		Cursor      cursor =  outer.outer.context.getContentResolver().query(MediaStore.Audio.Genres.Members.getContentUri("external",  genreId ),
				new String[]{MediaStore.Audio.Media._ID}, null, null, MediaStore.Audio.Media.TITLE);
		
		
		if (cursor != null) {
			// A null or empty result ends the click before any branch, so an empty genre shows no
			// create-playlist dialog either.
			if (cursor.getCount() <= 0) {
				cursor.close();
				return;
			}
			ids = new long[cursor.getCount()];
			for (int i = 0; i < ids.length; i++) {
				// If the move fails, that slot keeps its default 0.
				if (cursor.moveToPosition(i))
					ids[i] = cursor.getLong(0);
			}
			cursor.close();

		} else return;
		if (item != 0) {


			cursor = outer.outer.context.getContentResolver().query(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI,
					new String[] { Playlists.NAME, Playlists._ID }, null, null, Playlists.NAME);
			if (cursor != null) {

				// Index 0 of the picker is the new-playlist entry, so item 3 reads row 2. Both
				// this query and the one that built the labels sort by NAME, which keeps the
				// indices aligned.
				if (cursor.moveToPosition(item - 1)) {
					final int did = cursor.getInt(1);
					final Uri uri = ContentUris.withAppendedId(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, did);
					// Appending the id and reading the last segment back gives the same number as
					// did.
					final int pid = Integer.parseInt(uri.getLastPathSegment());
					PlaylistUtils.addToPlaylist((Context)outer.outer.context, ids, pid);
				}
				cursor.close();
			}

		} else {
			final AlertDialog.Builder builder;
			// The two-argument themed constructor needs API 11, so older devices get the default
			// dialog theme.
			if (Build.VERSION.SDK_INT < 11) {
				builder = new AlertDialog.Builder(activity);
			} else
				builder = new AlertDialog.Builder(activity, android.R.style.Theme_Holo_Light_Panel);
			builder.setTitle(outer.outer.context.getString(R.string.create_playlist));
			builder.setCancelable(true);
			final EditText name = new EditText(outer.outer.context);
			name.setBackgroundColor(Color.WHITE);
			name.setTextColor(Color.BLACK);
			name.setSingleLine(true);
			name.setTypeface(FontManager.regularFont);
			builder.setView(name);
			name.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
			name.setHint(outer.outer.context.getString(R.string.new_playlist));

			// There is only a save button; the dialog is cancelable, so back or an outside tap
			// closes it without saving.
			builder.setPositiveButton(outer.outer.context.getString(R.string.save), new GenreNewPlaylistSaveListener(this, name, ids));
			builder.show();
		}
		
	}

}
