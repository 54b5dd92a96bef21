/*
 * Handles a pick from the "add to playlist" list. Position 0 opens a dialog for naming a new
 * playlist; any other position adds the track ids to the existing playlist at that position.
 */
package app.obdevan.and.wpmusicwt;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentUris;
import android.content.DialogInterface;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Build;
import android.provider.MediaStore;
import android.util.TypedValue;
import android.widget.EditText;

final class PlaylistPickListener implements
DialogInterface.OnClickListener {

final AlbumActionListener parent;
private final Activity activity;
private final long[] idList;

PlaylistPickListener(
        final AlbumActionListener albumActionListener,
        final Activity activity, final long [] idList) {
    parent = albumActionListener;
    this.activity = activity;
    this.idList = idList;
}

@Override
public final void onClick(final DialogInterface dialog, final int which) {
    // Positions are offset by the "new playlist" entry at slot 0.
    if (which != 0) {
        // Queries again with the same name sort as the list that was shown, so that which - 1
        // gives the same playlist.
        Cursor plC = parent.owner.adapter.resolver.query(
                MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI,
                new String[] {
                        MediaStore.Audio.PlaylistsColumns.NAME,
                        MediaStore.Audio.Playlists._ID

                }, null, null, MediaStore.Audio.PlaylistsColumns.NAME);
        if (plC != null) {
            // If playlists were removed in the meantime and the position no longer exists, nothing
            // is added.
            if (plC.moveToPosition(which - 1)) {
                final int id = plC.getInt(1);
                // Appending the id to the playlists URI and parsing the last path segment gives
                // back the same number; playlist 7 gives ".../playlists/7" and then 7.
                final int idPlayC = Integer.parseInt(ContentUris
                        .withAppendedId(
                                MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI,
                                id).getLastPathSegment());
                // The ids keep the track order in which AlbumActionListener gathered them.
                PlaylistUtils.addToPlaylist(
                        activity.getApplicationContext(), idList, idPlayC);
            }
            plC.close();
        }
    } else { // Create a new playlist
        final AlertDialog.Builder plListDialog;
        // As in the album menu, the theme argument is used only from Honeycomb on.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            plListDialog = new AlertDialog.Builder(activity);
        } else
            plListDialog = new AlertDialog.Builder(activity,android.R.style.Theme_Holo_Light_Panel);
        plListDialog.setTitle(activity.getString(R.string.create_playlist));
        plListDialog.setCancelable(true);
        final EditText plListEdit = new EditText(activity);
        plListEdit.setBackgroundColor(Color.WHITE);
        plListEdit.setTextColor(Color.BLACK);
        plListEdit.setSingleLine(true);
        plListEdit.setTypeface(FontManager.regularFont);
        plListDialog.setView(plListEdit);
        plListEdit.setTextSize(TypedValue.COMPLEX_UNIT_DIP,14);
        plListEdit.setHint(activity.getString(R.string.new_playlist));
        // Only a save button is set; the dialog is closed by cancelling, and the save listener
        // gets the name field and the ids.
        plListDialog.setPositiveButton( activity.getString(R.string.save), new LibraryAlbumNewPlaylistListener(this, plListEdit,activity,idList));

        plListDialog.show();
    }
}
}
