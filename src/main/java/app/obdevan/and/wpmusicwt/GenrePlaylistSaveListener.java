/*
 * Runs when Save is pressed in the new-playlist dialog. It looks up the trimmed name, inserts a
 * playlist row with that name when the lookup gives a negative id, and then looks it up again to
 * get the new id.
 */
package app.obdevan.and.wpmusicwt;

import android.content.ContentValues;
import android.content.DialogInterface;
import android.provider.MediaStore.Audio.Playlists;
import android.widget.EditText;

/**
 * Adds the songs to the playlist of the typed name, making it first when there is none.
 */
final class GenrePlaylistSaveListener implements DialogInterface.OnClickListener {

	final GenrePlaylistChoiceListener parent;
	private final EditText nameField;
	private final long[] trackIds;

	GenrePlaylistSaveListener(GenrePlaylistChoiceListener parent, EditText nameField, long[] trackIds) {
		this.parent = parent;
		this.nameField = nameField;
		this.trackIds = trackIds;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		final String name = nameField.getText().toString().trim();
		// A blank name does nothing.
		if (name.length() == 0) return;
		final GenresSelected activity = parent.parent.activity;
		int id = MusicLibraryUtils.getPlaylistId(name, activity);
		if (id < 0) {
			final ContentValues values = new ContentValues(1);
			values.put(Playlists.NAME, name);
			activity.getContentResolver().insert(Playlists.EXTERNAL_CONTENT_URI, values);
			id = MusicLibraryUtils.getPlaylistId(name, activity);
		}
		// If the id is still negative, for example because the inserted row could not be found,
		// the songs are not added.
		if (id >= 0) PlaylistUtils.addToPlaylist(activity.getApplicationContext(), trackIds, id);
	}
}
