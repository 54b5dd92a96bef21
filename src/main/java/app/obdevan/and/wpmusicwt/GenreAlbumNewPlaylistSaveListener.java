/*
 * Saves the given track ids into a playlist named in a text field. The trimmed name is looked up
 * with AlbumsAdapter.getPlaylistId, and the tracks go into that playlist when it is found.
 * Otherwise a playlist row of that name is inserted into the media store and looked up again
 * before the tracks are added.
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

final class GenreAlbumNewPlaylistSaveListener implements DialogInterface.OnClickListener {

	private final Activity activity;
	final TrackPlaylistListener outer;
	private final EditText nameField;
	private final long[] trackIds;

	GenreAlbumNewPlaylistSaveListener(final TrackPlaylistListener parent, final EditText editText, final Activity context, final long[] ids) {
		outer = parent;
		nameField = editText;
		activity = context;
		trackIds = ids;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		final String pname = nameField.getText().toString().trim();
		// An empty or all-space name, such as "  ", trims to length 0 and adds nothing.
		if (pname.length() > 0) {
			final int pplid = AlbumsAdapter.getPlaylistId(pname, activity);
			// The code treats a negative id as meaning no playlist has this name.
			if (pplid >= 0) {
				final Uri uri = ContentUris.withAppendedId(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, pplid);
				// The id goes into a playlists URI and is read back from its last segment, so dd
				// equals pplid; for example, 12 gives .../12 and then 12 again.
				final int dd = Integer.parseInt(uri.getLastPathSegment());
				PlaylistUtils.addToPlaylist(activity.getApplicationContext(), trackIds, dd);
			} else {
				final ContentValues vals = new ContentValues(1);
				vals.put(Playlists.NAME, pname);
				// The insert goes through the resolver reached by the parent listener chain, and
				// the new row's id is found by name instead of from the returned URI.
				outer.outer.longClickListener.adapter.activityResolver.insert(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, vals);
				final int pid2 = AlbumsAdapter.getPlaylistId(pname, activity);
				// If the second lookup still finds nothing, the tracks are not added and nothing
				// is reported.
				if (pid2 >= 0) {
					final Uri uri = ContentUris.withAppendedId(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, pid2);
					final int did = Integer.parseInt(uri.getLastPathSegment());
					PlaylistUtils.addToPlaylist(activity.getApplicationContext(), trackIds, did);
				}
			}
		}
	}
}
