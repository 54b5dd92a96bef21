/*
 * Handles the choice in the add-to-playlist dialog. Item 0 opens a second dialog with a text
 * field, whose save button hands the track to NewPlaylistListener. Any other item is an existing
 * playlist, and the track is added to it. The track ID is read from the shared adapter cursor at
 * the position saved when the menu opened.
 */
package app.obdevan.and.wpmusicwt;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentUris;
import android.content.DialogInterface;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Build;
import android.provider.MediaStore.Audio.Playlists;
import android.util.TypedValue;
import android.widget.EditText;

// Either add to new or existing playlist
final class PlaylistChoiceListener implements DialogInterface.OnClickListener {
    
    final TrackMenuClickListener menuListener;
    /**
     * Row position in the adapter cursor, fixed when the dialog was built, because the cursor may
     * be moved by getView in the meantime.
     */
    private final int position;
    private final Activity activity;
    
    PlaylistChoiceListener(
            final TrackMenuClickListener l,
            final int pos,
            final Activity a) {
        
        menuListener = l;
        position = pos;
        activity = a;
    }
    
    @Override
    public final void onClick(
            final DialogInterface d,
            final int which) {
        
        // Repositions the shared cursor before reading, since list drawing moves it.
        menuListener.adapter.cursor.moveToPosition(position);
        
        final long[] newPlaylistArray = new long[] {
                menuListener.adapter.cursor.getInt(3) };
        
        if (which != 0) {
            // Uses the same sort order as the query that filled the dialog items in
            // TrackMenuClickListener, so item which-1 here is the same playlist the user tapped.
            final Cursor playlists = menuListener.adapter.resolver.query(
                    Playlists.EXTERNAL_CONTENT_URI,
                    new String[] {
                            Playlists.NAME,
                            Playlists._ID },
                    null,
                    null,
                    Playlists.DEFAULT_SORT_ORDER);
            
             if (playlists != null) {
                 // item 0 is "new playlist", so existing playlists are shifted by one
                 if (playlists.moveToPosition(which - 1)) {
                     // Column 1 is Playlists._ID in this projection.
                     final long pid = playlists
                             .getInt(1);
                     
                     final int len = Integer.parseInt(ContentUris
                             .withAppendedId(
                                     Playlists.EXTERNAL_CONTENT_URI, pid)
                                     .getLastPathSegment());
                                    
                     PlaylistUtils.addToPlaylist(activity.getApplicationContext(),
                             newPlaylistArray, len);
                 }
                         
                 // The cursor is closed whether or not the position existed; if it did not,
                 // nothing is added.
                 playlists.close();
             }
        }
        
        else {
            
            AlertDialog.Builder dialog;
            
            // The two-argument builder with a theme exists only from API level 11, so older
            // devices get the default style.
            if (Build.VERSION.SDK_INT < 11)
                dialog = new AlertDialog.Builder(activity);
            
            else
                dialog = new AlertDialog.Builder(activity,
                        android.R.style.Theme_Holo_Light_Panel);
            
            dialog.setTitle(activity.getString(R.string.create_playlist));
            dialog.setCancelable(true);
            final EditText playListInput = new EditText(activity);
            playListInput.setBackgroundColor(Color.WHITE);
            playListInput.setTextColor(Color.BLACK);
            playListInput.setSingleLine(true);
            playListInput.setTypeface(FontManager.regularFont);
            dialog.setView(playListInput);
            playListInput.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            playListInput.setHint(activity.getString(R.string.new_playlist));
            
            // Only a positive button is set; back or an outside touch cancels because the dialog
            // is cancelable.
            dialog.setPositiveButton(
                    activity.getString(R.string.save),
                    new NewPlaylistListener(
                            this,
                            playListInput,
                            activity,
                            newPlaylistArray));
            
            dialog.show();
        }
    }
}
