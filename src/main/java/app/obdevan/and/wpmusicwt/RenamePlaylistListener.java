/*
 * Save handler for the rename dialog. A trimmed, non-empty name is written to the NAME column of
 * the selected playlist in MediaStore. The adapter's cursor is then replaced with a fresh query
 * ordered by name, and the old cursor is closed. Blank input changes nothing.
 */
package app.obdevan.and.wpmusicwt;

import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.database.Cursor;
import android.provider.MediaStore;
import android.widget.EditText;

final class RenamePlaylistListener implements OnClickListener {
	final PlaylistOptionsListener parent;
	private final EditText nameInput;
	RenamePlaylistListener(final PlaylistOptionsListener parent,
			final EditText inputView) {
		this.parent = parent;
		this.nameInput = inputView;
	}

	public final void onClick(DialogInterface dialog, int which) {
		String input = nameInput.getText().toString().trim();

		if (input.length() > 0) {
			ContentValues values = new ContentValues(1);
			values.put(MediaStore.Audio.Playlists.NAME, input);
			// Matched by _ID, so only the selected playlist is renamed.
			parent.adapter.cursor.moveToPosition(parent.adapter.selectedPosition);
			// The update needs the cursor positioned on the selected row first, since its column 1
			// supplies the _ID argument.
			parent.adapter.resolver.update(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, values,
					MediaStore.Audio.Playlists._ID.concat(" = ?"),
					new String[] { parent.adapter.cursor.getString(1) });

			// The old cursor is closed only after the field holds the new query, so the adapter's
			// field never refers to a closed cursor.
			final Cursor oldCursor = parent.adapter.cursor;
			parent.adapter.cursor = parent.adapter.resolver.query(
					MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI,
					new String[] { MediaStore.Audio.Playlists.NAME, MediaStore.Audio.Playlists._ID }, null,
					null, MediaStore.Audio.Playlists.NAME);
			if (oldCursor != null) {
				oldCursor.close();
			}

		}

	}
}
