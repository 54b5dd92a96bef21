/*
 * Adds tracks to a playlist named in a dialog text field, using the trimmed name. If a playlist
 * with that name exists, the tracks are appended to it. Otherwise a new playlist row is inserted
 * through the media store, the name is looked up again, and the tracks go to the id that lookup
 * finds.
 */
package app.obdevan.and.wpmusicwt;

import android.app.Activity;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.MediaStore.Audio.Playlists;
import android.widget.EditText;

final class NewPlaylistSaveListener implements
		DialogInterface.OnClickListener {
	private final EditText nameField;
	private final Activity activity;
	final PlaylistPickerListener parent;
	private final long[] ids;

	NewPlaylistSaveListener(PlaylistPickerListener parent,
			EditText newplaylistname, Activity activity, long[] ids) {
		this.parent = parent;
		this.nameField = newplaylistname;
		this.activity = activity;
		this.ids = ids;

	}

	@Override

	public final void onClick(DialogInterface dialog, int which) {
		final String name = nameField.getText().toString().trim();
		// Empty or whitespace-only names do nothing, so the dialog just closes.
		if (name.length() > 0) {

			int id = MusicLibraryUtils
					.getPlaylistId(name,
							activity);
			// A negative id from getPlaylistId is treated as no playlist with this name.
			if (id >= 0) {
				final Uri uri = ContentUris.withAppendedId(
						Playlists.EXTERNAL_CONTENT_URI, id);
				// The id is round-tripped through the Uri, so id 7 becomes .../playlists/7, and
				// parsing the last segment gives 7 again.
				int thisID = Integer.parseInt(uri.getLastPathSegment());
				
				PlaylistUtils.addToPlaylist(activity
						.getApplicationContext(), ids,
						thisID);
			} else {

				final ContentValues newplaylist = new ContentValues(1);

				newplaylist.put(
						MediaStore.Audio.PlaylistsColumns.NAME, name);

				// The insert's returned Uri is not used; the new playlist's id comes from a second
				// lookup by name.
				parent.parent.adapter.resolver.insert(
						MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI,
						newplaylist);
				id = MusicLibraryUtils
						.getPlaylistId(name,
								activity);
				// If the second lookup still finds nothing, no tracks are added and no error is
				// shown.
				if (id >= 0) {
					final Uri uri = ContentUris.withAppendedId(
							Playlists.EXTERNAL_CONTENT_URI, id);
					int thisID = Integer.parseInt(uri.getLastPathSegment());
					
					PlaylistUtils.addToPlaylist(activity
							.getApplicationContext(), ids,
							thisID);
				}
			}
		}
	}

}
