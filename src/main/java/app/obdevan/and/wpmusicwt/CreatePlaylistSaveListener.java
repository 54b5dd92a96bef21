/*
 * Handles the save button of the create-playlist dialog. It trims the typed name and looks for an
 * existing MediaStore playlist with exactly that name. It inserts a new playlist only when none
 * matches. After an insert it requeries every playlist into the shared adapter's cursor and then
 * closes the previous cursor, so the list can show the new row.
 */
package app.obdevan.and.wpmusicwt;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.database.Cursor;
import android.provider.MediaStore;
import android.widget.EditText;

final class CreatePlaylistSaveListener implements OnClickListener {
	final CreatePlaylistRowClickListener parent;
	private final EditText nameInput;

	CreatePlaylistSaveListener(final CreatePlaylistRowClickListener parent,
			final EditText inputView) {
		this.parent = parent;
		this.nameInput = inputView;
	}

	public final void onClick(DialogInterface dialog, int which) {
		String input = nameInput.getText().toString().trim();

		// An empty or all-whitespace name does nothing, and the dialog just closes.
		if (input.length() > 0) {
			long id = -1;
			Cursor temp = parent.adapter.resolver.query(
					MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, new String[] { MediaStore.Audio.Playlists._ID },
					MediaStore.Audio.Playlists.NAME.concat("=?"),
					new String[] { input }, "name");

			if (temp != null) {
				temp.moveToFirst();
				// With no matching row, moveToFirst leaves the cursor past the end, so id stays -1
				// and the else branch inserts.
				id = temp.isAfterLast() ? -1 : temp.getInt(0);
				temp.close();
			}

			if (id >= 0) {
				ContentUris.withAppendedId(
						MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, id);

			} else {

				ContentValues values = new ContentValues(1);
				values.put(MediaStore.Audio.Playlists.NAME, input);

				parent.adapter.resolver.insert(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI,
						values);

				Cursor oldCursor = parent.adapter.cursor;
				parent.adapter.cursor = parent.adapter.resolver.query(
						MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI,
						new String[] { MediaStore.Audio.Playlists.NAME, MediaStore.Audio.Playlists._ID }, null,
						null, MediaStore.Audio.Playlists.NAME);
				// The identity check keeps the cursor that was just installed from being closed if
				// the query handed back the same object.
				if (oldCursor != null && oldCursor != parent.adapter.cursor) {
					oldCursor.close();
				}

			}

		}
	}
}
