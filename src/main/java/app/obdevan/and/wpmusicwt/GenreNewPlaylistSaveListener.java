/*
 * Saves the genre's tracks into the playlist named in the create-playlist dialog. The trimmed name
 * is looked up first, and if a playlist already has it, the tracks are appended there. Otherwise a
 * playlist row is inserted, then looked up again by name to get the id to append to.
 */
package app.obdevan.and.wpmusicwt;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.MediaStore.Audio.Playlists;
import android.widget.EditText;

final class GenreNewPlaylistSaveListener implements DialogInterface.OnClickListener {

	final GenreAddToPlaylistListener outer;

	private final EditText nameField;
	private final long[] trackIds;

	GenreNewPlaylistSaveListener(final GenreAddToPlaylistListener parent, final EditText editText, final long[] ids) {
		outer = parent;
		nameField = editText;
		trackIds = ids;
		
	}
	
	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		final String pname = nameField.getText().toString().trim();
		// A blank or whitespace-only name closes the dialog with no change.
		if (pname.length() > 0) {
			// findPlaylistId returns -1 when no playlist has exactly this name.
			final int pplid = GenresAdapter.findPlaylistId(pname, outer.outer.outer.context);
			if (pplid >= 0) {
				final Uri uri = ContentUris.withAppendedId(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, pplid);
				final int dd = Integer.parseInt(uri.getLastPathSegment());
				PlaylistUtils.addToPlaylist((Context)outer.outer.outer.context, trackIds, dd);
			} else {
				final ContentValues vals = new ContentValues(1);
				vals.put(Playlists.NAME, pname);
				outer.outer.outer.context.getContentResolver().insert(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, vals);
				// The id comes from a second lookup by name, not from insert's result. If no row
				// is found, the pid2 >= 0 test skips adding tracks.
				final int pid2 = GenresAdapter.findPlaylistId(pname, outer.outer.outer.context);
				if (pid2 >= 0) {
					final Uri uri = ContentUris.withAppendedId(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, pid2);
					final int did = Integer.parseInt(uri.getLastPathSegment());
					PlaylistUtils.addToPlaylist((Context)outer.outer.outer.context, trackIds, did);
				}
			}
		}
		
	}

}
