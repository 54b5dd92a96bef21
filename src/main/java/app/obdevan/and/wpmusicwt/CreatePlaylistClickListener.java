/*
 * Creates a MediaStore playlist named by the text field when the dialog's save button is pressed.
 * The name is trimmed, and a blank name does nothing.
 */
package app.obdevan.and.wpmusicwt;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;

 final class CreatePlaylistClickListener implements
		DialogInterface.OnClickListener {

	private final EditText nameField;
	final PlaylistDialogClickListener parent;
	

	
	CreatePlaylistClickListener(PlaylistDialogClickListener parent,
			EditText nameField) {

		this.parent = parent;
		this.nameField = nameField;

	}

	@Override
	public final void onClick(DialogInterface clickDialog, int which) {

		// Because the name is trimmed, input of only spaces counts as empty and saves nothing.
		String name = nameField.getText().toString().trim();
		if (name.length() > 0) {
			int id = ArtistSelected.getPlaylistID(parent.owner.parent.owner,
					name);
			// A non-negative id means a playlist with this name already exists, so no second row
			// is inserted for it.
			if (id >= 0) {
				Uri uri = MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI;
				ContentUris.withAppendedId(uri, id);
			} else {
				ContentValues values = new ContentValues(1);
				values.put(MediaStore.Audio.PlaylistsColumns.NAME, name);
				parent.owner.parent.owner.contentResolver.insert(
						MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI,
						values);
			}
		}

	}
}
