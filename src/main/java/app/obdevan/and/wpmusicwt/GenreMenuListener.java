/*
 * Acts on the genre long-press menu, using the genre id and name that GenreLongClickListener
 * stored on the adapter. Item 0 loads the genre's track ids in title order and enqueues them on
 * the playback service. Item 1 builds a picker of playlist names, with the new-playlist label
 * first, and hands the choice to GenreAddToPlaylistListener. Item 2 shows a rename dialog
 * prefilled with the current name, saved through RenameGenreListener.
 */
package app.obdevan.and.wpmusicwt;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Build;
import android.provider.MediaStore;
import android.provider.MediaStore.Audio.Playlists;
import android.util.TypedValue;
import android.widget.EditText;
import android.widget.Toast;

import com.taltelio.android.wp7ui.widget.WPToast;

final class GenreMenuListener implements DialogInterface.OnClickListener {

	final GenresAdapter outer;
	private final PlaybackService service;
	private final Activity activity;
	
	GenreMenuListener(final GenresAdapter parent, final PlaybackService s, final Activity context){
		outer = parent;
		service = s;
		activity = context;
	}
	
	@Override
	public final void onClick(final DialogInterface dialog, final int item) {
		// Copied at click time, and passed by value to GenreAddToPlaylistListener, so a later long
		// press does not change that target.
		final int genreId = outer.selectedGenreId;
		final 	Cursor      cursor;
		final AlertDialog.Builder builder;
		switch (item) {
			case 0: // ---------------------Now Playing---------------------
				
				cursor =  outer.context.getContentResolver().query(MediaStore.Audio.Genres.Members.getContentUri("external",  genreId ),
						new String[]{MediaStore.Audio.Media._ID}, null, null, MediaStore.Audio.Media.TITLE);
				
			
				if (cursor != null) {
					// An empty genre enqueues nothing and shows no toast.
					if (cursor.getCount() <= 0) {
						cursor.close();
						break;
					}
					final long[] ids = new long[cursor.getCount()];
					for (int i = 0; i < ids.length; i++) {
						if (cursor.moveToPosition(i))
							ids[i] = cursor.getLong(0);
					}
					cursor.close();
					service.enqueue(ids, 3);
					// The toast appears only after a non-null cursor with at least one row was
					// enqueued.
					WPToast.makeText(outer.context, outer.context.getString(R.string.added_to_now_playing), Toast.LENGTH_SHORT).show();
				}

				break;
			case 1: // ---------------- --- Add To Playlist-----------------
				
				final Cursor pscursor = outer.context.getContentResolver().query(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI,
						new String[] { Playlists.NAME }, null, null, Playlists.NAME);
				if (pscursor == null)
					break;
				// One extra slot for the new-playlist entry: two playlists give a length of 3,
				// with names at indices 1 and 2. The NAME sort must match the query in
				// GenreAddToPlaylistListener.
				final String[] plnames = new String[pscursor.getCount() + 1];
				plnames[0] = outer.context.getString(R.string.new_playlist);
				for (int i = 0; i < pscursor.getCount(); i++) {
					pscursor.moveToPosition(i);
					plnames[i + 1] = pscursor.getString(0);
				}
				pscursor.close();
			
				if (Build.VERSION.SDK_INT < 11) {
					builder = new AlertDialog.Builder(activity);
				} else
					builder = new AlertDialog.Builder(activity, android.R.style.Theme_Holo_Light_Panel);
				builder.setCancelable(true);
				// A null listener means cancel only dismisses the dialog.
				builder.setNegativeButton(R.string.cancel, null);
				builder.setTitle(outer.context.getString(R.string.add_to_playlist));
				builder.setItems(plnames, new GenreAddToPlaylistListener(this, genreId, activity));
				builder.show();

				break;
			case 2: //-------------------- Rename genre------------------
				if (Build.VERSION.SDK_INT < 11) {
					builder = new AlertDialog.Builder(activity);
				} else
					builder = new AlertDialog.Builder(activity, android.R.style.Theme_Holo_Light_Panel);
				builder.setTitle(outer.context.getString(R.string.rename_genre));
				builder.setCancelable(true);
				final EditText name = new EditText(outer.context);
				builder.setView(name);
				name.setBackgroundColor(Color.WHITE);
				name.setTextColor(Color.BLACK);
				name.setSingleLine(true);
				name.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
				name.setHint(outer.selectedGenreName);
				// RenameGenreListener matches on the adapter's selectedGenreName field at save
				// time, not on this prefilled text.
				name.setText(outer.selectedGenreName);
				builder.setNegativeButton(R.string.cancel, null);
				builder.setPositiveButton(R.string.save, new RenameGenreListener(this, name));
				builder.show();
				break;
			default:
				break;
		}

	}

}
