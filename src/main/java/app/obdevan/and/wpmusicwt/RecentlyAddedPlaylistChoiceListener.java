/*
 * Handles a pick from the add-to-playlist list for one track: item 0 opens a dialog to name a new
 * playlist, and any other item adds the track to an existing playlist. Item n stands for the
 * playlist at row n-1 of all playlists sorted by name, so the list shown must be built in that
 * same order. The new-playlist dialog hands its text field and the track array to
 * RecentlyAddedNewPlaylistListener, which does the creating and adding.
 */
package app.obdevan.and.wpmusicwt;

import android.app.AlertDialog;
import android.content.ContentUris;
import android.content.DialogInterface;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.util.TypedValue;
import android.widget.EditText;

final class RecentlyAddedPlaylistChoiceListener implements DialogInterface.OnClickListener {
    final SongOptionsListener owner;
    private final int trackId;

    RecentlyAddedPlaylistChoiceListener(SongOptionsListener songoptions, int trackId) {
        owner = songoptions;
        this.trackId = trackId;
    }

    @Override
    public final void onClick(DialogInterface dialog, final int item) {
        // The single id is wrapped in an array because addToPlaylist and RecentlyAddedNewPlaylistListener take
        // arrays.
        final long[] myTracks = {
                trackId
        };

        switch (item) {
            case 0:
                final AlertDialog.Builder builder;
                // The themed two-argument Builder constructor exists only from API 11, so older
                // devices get the default dialog theme.
                if (Build.VERSION.SDK_INT < 11)
                    builder = new AlertDialog.Builder(owner.songs);
                else
                    builder = new AlertDialog.Builder(owner.songs, android.R.style.Theme_Holo_Light_Panel);
                builder.setTitle(owner.songs.getString(R.string.create_playlist));
                builder.setCancelable(true);
                final EditText input = new EditText(owner.songs.getApplicationContext());
                input.setBackgroundColor(Color.WHITE);
                input.setSingleLine(true);
                input.setTextColor(Color.BLACK);
                input.setTypeface(FontManager.regularFont);
                builder.setView(input);
                input.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14F);
                input.setHint(owner.songs.getString(R.string.new_playlist));
                // Only a positive button is set; with cancelable true, back closes the dialog
                // without saving anything.
                builder.setPositiveButton(owner.songs.getString(R.string.save),
                        new RecentlyAddedNewPlaylistListener(this, input, myTracks));
                builder.show();
                break;
            default:
                final Cursor playlistCursor = owner.songs.getContentResolver().query(
                        MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI,
                        new String[]{MediaStore.Audio.Playlists.NAME, MediaStore.Audio.Playlists._ID}, null, null,
                        MediaStore.Audio.Playlists.NAME);

                if (playlistCursor != null) {
                    // Item 3, for example, maps to the third playlist by name at cursor row 2; a
                    // position past the end adds nothing.
                    if (playlistCursor.moveToPosition(item - 1)) {
                        int _id = playlistCursor.getInt(1);
                        Uri uri = MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI;
                        uri = ContentUris.withAppendedId(uri, _id);
                        int q = Integer.parseInt(uri.getLastPathSegment());

                        PlaylistUtils.addToPlaylist(owner.songs.getApplicationContext(), myTracks, q);
                    }
                    // The cursor is closed whether or not a matching row was found.
                    playlistCursor.close();
                }
                break;
        }
    }
}
