/*
 * Handles a pick in the add-to-playlist list for one loved song. The song id is read from column 0
 * of the activity's cursor at the stored position. Item 0 opens a create-playlist dialog whose
 * save goes to PlaylistNameListener, and any other item adds the song to an existing playlist.
 */
package app.obdevan.and.wpmusicwt;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ContentUris;
import android.content.DialogInterface;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.util.TypedValue;
import android.widget.EditText;

final class LovedSongsPlaylistChoiceListener implements DialogInterface.OnClickListener {

	// Members
	final LovedSongsActionListener parent;
	/**
	 * The row of the activity's cursor that holds the song this menu was opened for.
	 */
	private final int position;

	// Constructor
	LovedSongsPlaylistChoiceListener(LovedSongsActionListener parent, int position) {
		this.parent = parent;
		this.position = position;
	}

	@SuppressLint("NewApi")
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// The shared cursor is repositioned here because column 0 is read from its current row.
		parent.activity.cursor.moveToPosition(position);
		long id[] = new long[1];
		// The id is read as an int and widened into the one-element long array that addToPlaylist
		// and PlaylistNameListener take.
		id[0] = parent.activity.cursor.getInt(0);
		switch (which) {
		case 0:

			final AlertDialog.Builder builder;
			// Before Honeycomb (API 11) the themed builder constructor is not available.
			if (Build.VERSION.SDK_INT<Build.VERSION_CODES.HONEYCOMB) {
				builder = new AlertDialog.Builder(parent.activity);
			} else {
				builder = new AlertDialog.Builder(
						parent.activity,
						android.R.style.Theme_Holo_Light_Panel);
			}
			builder.setTitle(parent.activity.getString(R.string.create_playlist));
			builder.setCancelable(true);
			// The field is styled by hand as black text on white at 14 dip, in the app's regular
			// font.
			final EditText input = new EditText(parent.activity.getApplicationContext());
			builder.setView(input);
			input.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.0F);
			input.setBackgroundColor(Color.WHITE);
			input.setSingleLine(true);
			input.setTextColor(Color.BLACK);
			input.setHint(R.string.new_playlist);
			input.setTypeface(FontManager.regularFont);

			builder.setPositiveButton(
					parent.activity.getString(R.string.save), new PlaylistNameListener(this, input, id));
			builder.show();
			break;
		default:
			Cursor playlistCursor = parent.activity.getContentResolver().query(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI,
		               new String[] {
		          MediaStore.Audio.Playlists.NAME, MediaStore.Audio.Playlists._ID    
		   	}, null, null, MediaStore.Audio.Playlists.NAME);
			
			// Item 0 is the create entry, so item n is row n-1 of this name-sorted query; for
			// example, which 3 reads row 2, the third playlist by name.
			int bindex = which;
			int playlistId = -1;
			if (playlistCursor != null) {
				// An index past the end leaves the song unadded but still closes the cursor.
				if(playlistCursor.moveToPosition(bindex - 1)) {
					playlistId = playlistCursor.getInt(1);
					Uri playlistUri = ContentUris.withAppendedId(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, playlistId);
					// Building the URI and reading it back returns the same id; for example, 15
					// gives .../15 and then 15 again.
					int finalPId = Integer.parseInt(playlistUri.getLastPathSegment());
					PlaylistUtils.addToPlaylist(parent.activity.getApplicationContext(), id, finalPId);
				}
				playlistCursor.close();
			}
			
			break;
		}
	}
}
