/*
 * Save handler for the new-playlist name dialog: it adds a fixed set of tracks to the playlist
 * with the typed name, first creating that playlist in MediaStore when no playlist of that name is
 * found. The name is trimmed, and a blank name does nothing. Lookup goes through
 * RecentlyAddedSongs.getPlaylistId, where a negative result is taken as not found.
 */
package app.obdevan.and.wpmusicwt;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;

final class RecentlyAddedNewPlaylistListener implements DialogInterface.OnClickListener {
    final RecentlyAddedPlaylistChoiceListener owner;
    private final EditText nameField;
    private final long[] trackIds;

    RecentlyAddedNewPlaylistListener(RecentlyAddedPlaylistChoiceListener playlistchooser, EditText playlistNameField, long[] tracks) {
        owner = playlistchooser;
        nameField = playlistNameField;
        trackIds = tracks;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        String name = nameField.getText().toString().trim();
        if (name.length() > 0) {
            final ContentResolver resolver = owner.owner.songs.getContentResolver();
            int pid = RecentlyAddedSongs.getPlaylistId(name, owner.owner.songs.getApplicationContext());

            // A name that already has a playlist gets the tracks appended there, so no second
            // playlist of that name is made.
            if (pid >= 0) {
                Uri uri = MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI;
                uri = ContentUris.withAppendedId(uri, pid);
                // Appending the id to the playlists URI and parsing the last path segment gives
                // back the same id, e.g. 42 becomes .../playlists/42 and then 42 again.
                int id = Integer.parseInt(uri.getLastPathSegment());
                PlaylistUtils.addToPlaylist(owner.owner.songs.getApplicationContext(), trackIds, id);
            } else {
                final ContentValues values = new ContentValues(1);
                values.put(MediaStore.Audio.Playlists.NAME, name);
                resolver.insert(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, values);

                // Now find the id of the playlist just created.
                int rid = RecentlyAddedSongs.getPlaylistId(name, owner.owner.songs.getApplicationContext());
                // If the insert failed or the lookup still misses, the tracks are silently not
                // added.
                if (rid >= 0) {
                    Uri uri = MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI;
                    uri = ContentUris.withAppendedId(uri, rid);
                    int id = Integer.parseInt(uri.getLastPathSegment());
                    PlaylistUtils.addToPlaylist(owner.owner.songs.getApplicationContext(), trackIds, id);
                }
            }
        }
    }
}
