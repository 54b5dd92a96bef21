/*
 * Adds a set of track ids to a playlist named in a dialog, and creates the playlist in MediaStore
 * when no playlist of that name is found. The name is trimmed, and an empty name does nothing. The
 * playlist is looked up by name through ArtistSelected.getPlaylistID, where a negative result is
 * treated as not found.
 */
package app.obdevan.and.wpmusicwt;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;

final class ArtistAlbumNewPlaylistListener implements DialogInterface.OnClickListener {
	final PlaylistChooserListener parent;
	private final EditText nameInput;
	private final long trackIds[];

	ArtistAlbumNewPlaylistListener(final PlaylistChooserListener ownerRef,final EditText nameInput, final long[] trackIds) {
		this.parent = ownerRef;
		this.nameInput = nameInput;
		this.trackIds = trackIds;
	}

	@Override
	public final void onClick(DialogInterface dialog, int id) {
		String newPlaylistName = nameInput.getText().toString().trim();
		if (newPlaylistName.length() > 0) {
			int playlistId = ArtistSelected.getPlaylistID(this.parent.parent.owner.adapter.activity, newPlaylistName);
			if (playlistId >= 0) {
				Uri PLAYLISTS = MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI;
				// The id is appended to the playlists URI and read back from its last segment, so
				// an id of 42 comes back as 42.
				String lastSegment = ContentUris.withAppendedId(PLAYLISTS, playlistId).getLastPathSegment();
				long pId  = Integer.parseInt(lastSegment);
				PlaylistUtils.addToPlaylist(this.parent.parent.owner.adapter.activity.getApplicationContext(), trackIds, pId);
			} else {
				ContentValues values = new ContentValues(1);
				values.put(MediaStore.Audio.Playlists.NAME, newPlaylistName);
				// After the insert, the id is looked up by name again. If that lookup still
				// returns a negative value, no tracks are added.
				this.parent.parent.owner.adapter.activity.contentResolver.insert(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, values);
				int pId = ArtistSelected.getPlaylistID(this.parent.parent.owner.adapter.activity, newPlaylistName);
				if(pId >= 0){
					Uri PLAYLISTS = MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI;
					String lastSegment = ContentUris.withAppendedId(PLAYLISTS, pId).getLastPathSegment();
					long ids  = Integer.parseInt(lastSegment);
					PlaylistUtils.addToPlaylist(this.parent.parent.owner.adapter.activity.getApplicationContext(), trackIds, ids);
				}
			}
		}
	}
}
