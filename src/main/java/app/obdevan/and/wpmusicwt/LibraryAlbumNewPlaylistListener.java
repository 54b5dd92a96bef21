/*
 * Handles the save button of a new-playlist dialog. The trimmed name from the text field picks an
 * existing playlist through AlbumListAdapter.getPlaylistId. If none is found, a playlist row of
 * that name is inserted through the resolver held by the parent chain. The given track ids are
 * then appended with PlaylistUtils.addToPlaylist.
 */
package app.obdevan.and.wpmusicwt;

import android.app.Activity;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.provider.MediaStore;
import android.widget.EditText;

final class LibraryAlbumNewPlaylistListener implements
DialogInterface.OnClickListener {

/**
 * The listener that opened this dialog; its chain leads to the adapter whose resolver does the
 * insert.
 */
final PlaylistPickListener parent;

LibraryAlbumNewPlaylistListener(
        final PlaylistPickListener plListP,
        final EditText plListEdit, final Activity activity, final long [] idList) {
    parent = plListP;
    this.plListEdit = plListEdit;
    this.activity = activity;
    this.idList = idList;
}

private final EditText plListEdit;
private final Activity activity;
private final long[] idList;

@Override
public final void onClick(final DialogInterface dialog, final int which) {
    final String newName = plListEdit.getText().toString().trim();
    // A blank name trims to length 0 and saves nothing.
    if (newName.length() > 0) {
        int id = AlbumListAdapter.getPlaylistId(newName,
                activity);
        if (id >= 0) {
            // The id is put into a playlists URI and read back from its last segment, so id 7
            // gives 7 again.
            final int playList = Integer.parseInt(ContentUris
                    .withAppendedId(
                            MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI,
                            id).getLastPathSegment());
            PlaylistUtils.addToPlaylist(
                    activity.getApplicationContext(), idList, playList);
        } else {// Create a new playlist
            final ContentValues values = new ContentValues(1);
            values.put(MediaStore.Audio.PlaylistsColumns.NAME,
                    newName);
            parent.parent.owner.adapter.resolver
            .insert(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI,
                    values);
            // The new row's id is found by a second lookup by name instead of from the URI the
            // insert returns.
            id = AlbumListAdapter.getPlaylistId(newName,
                            activity);
            // If even the second lookup gives a negative id, the tracks are not added and nothing
            // is reported.
            if (id >= 0) {
                final int playList = Integer.parseInt(ContentUris
                        .withAppendedId(
                                MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI,
                                id).getLastPathSegment());
                PlaylistUtils.addToPlaylist(
                        activity.getApplicationContext(), idList, playList);
            }
        }
    }
}
}
