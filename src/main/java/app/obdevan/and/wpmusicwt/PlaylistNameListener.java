/*
 * Adds the given song ids to a playlist named in a text field when the dialog button is pressed. A
 * blank or whitespace-only name does nothing. If LovedSongs finds a playlist with that name, its
 * id is used. Otherwise a playlist row is inserted and looked up again by name, and the songs are
 * added only when that second lookup returns an id of 0 or more.
 */
package app.obdevan.and.wpmusicwt;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;

final class PlaylistNameListener implements DialogInterface.OnClickListener {

	// Members
	final LovedSongsPlaylistChoiceListener parent;
	private final EditText input;
	private final long[] id;

	// Constructor
	PlaylistNameListener(LovedSongsPlaylistChoiceListener parent, EditText input, long[] id) {
		this.parent = parent;
		this.input = input;
		this.id = id;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// Trimming means a name typed with spaces around it is looked up and created without them.
		String playlstName = input.getText().toString().trim();
		if (playlstName.length() > 0) {
			ContentResolver resolver = parent.parent.activity.getContentResolver();
			int pId = LovedSongs.getPlaylistId(
					playlstName, parent.parent.activity.getApplicationContext());
			// The code treats a negative id as meaning no playlist of that name exists.
			if (pId >= 0) {
				Uri playlistUri = ContentUris.withAppendedId(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, pId);
				// The id is appended to the playlists URI and read back from its last path
				// segment; for example, 42 gives a URI ending in /42, which parses back to 42.
				int finalPId = Integer.parseInt(playlistUri.getLastPathSegment());
				PlaylistUtils.addToPlaylist(parent.parent.activity.getApplicationContext(), id, finalPId);
			} else {
				ContentValues values = new ContentValues(1);
				values.put(MediaStore.Audio.PlaylistsColumns.NAME, playlstName);
				// The inserted row's URI is not kept, so the new id comes from the second name
				// lookup.
				resolver.insert(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, values);
				int newplId = LovedSongs.getPlaylistId(
						playlstName, parent.parent.activity.getApplicationContext());
				if (newplId >= 0) {
					Uri playlistUri = ContentUris.withAppendedId(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, newplId);
					int finalPId = Integer.parseInt(playlistUri.getLastPathSegment());
					PlaylistUtils.addToPlaylist(parent.parent.activity.getApplicationContext(), id, finalPId);
				}
			}
		}
	}
}
