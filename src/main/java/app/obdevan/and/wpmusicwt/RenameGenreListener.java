/*
 * Renames the selected genre in the media store when the rename dialog is saved. It then reloads
 * the GenresAdapter cursor and refreshes the list.
 */
package app.obdevan.and.wpmusicwt;

import android.content.ContentValues;
import android.content.DialogInterface;
import android.provider.MediaStore;
import android.widget.EditText;

final class RenameGenreListener implements DialogInterface.OnClickListener {

	final GenreMenuListener outer;
	private final EditText nameField;
	
	RenameGenreListener(final GenreMenuListener parent, final EditText editText){
		outer = parent;
		nameField = editText;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		final String pname = nameField.getText().toString().trim();
		// Empty or whitespace-only input leaves everything unchanged.
		if (pname.length() > 0) {
			final ContentValues vals = new ContentValues();
			vals.put(MediaStore.Audio.Genres.NAME, pname);
			// The match is by the old name, not by id, so every genre row with that name gets the
			// new one.
			outer.outer.context.getContentResolver().update(MediaStore.Audio.Genres.EXTERNAL_CONTENT_URI,
					vals,
					MediaStore.Audio.Genres.NAME + " = ?", new String[] { outer.outer.selectedGenreName });
			if (outer.outer.cursor != null) {
				// The old cursor is closed before the field is replaced, so the adapter never
				// reads a closed cursor.
				outer.outer.cursor.close();
			}
			// Unlike the constructor's query, this selection only requires a non-empty name, so
			// genres without members also appear after a rename.
			outer.outer.cursor = outer.outer.context.getContentResolver().query(MediaStore.Audio.Genres.EXTERNAL_CONTENT_URI, new String[] { MediaStore.Audio.Genres.NAME, "_id" },
					"NULLIF( name, '') IS NOT NULL", null, MediaStore.Audio.Genres.NAME);
			outer.outer.notifyDataSetChanged();
		}
	}

}
