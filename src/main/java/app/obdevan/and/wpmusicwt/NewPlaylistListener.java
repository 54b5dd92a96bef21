/*
 * Handles the save button of the new-playlist dialog. It adds the chosen track IDs to the playlist
 * named in the text field. If a playlist with that name exists, the tracks go into it. Otherwise a
 * playlist row is inserted into the MediaStore and looked up again by name to get its id. An empty
 * or blank name does nothing.
 */
package app.obdevan.and.wpmusicwt;

import android.app.Activity;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.provider.MediaStore.Audio.Playlists;
import android.widget.EditText;

// Add tracks in media store
final class NewPlaylistListener implements DialogInterface.OnClickListener {
    
    final PlaylistChoiceListener choiceListener;
    private final EditText playListInput;
    private final Activity activity;
    /**
     * Holds the MediaStore track IDs to add; PlaylistChoiceListener builds it from the selected
     * row.
     */
    private final long[] newPlaylistArray;
    
    NewPlaylistListener(
            final PlaylistChoiceListener l,
            final EditText editText,
            final Activity a,
            final long[] nPA) {
    
        choiceListener = l;
        playListInput = editText;
        activity = a;
        newPlaylistArray = nPA;
    }
    
    @Override
    public final void onClick(
            final DialogInterface d,
            final int which) {
        
        // Trimming means a name of only spaces counts as empty and is ignored below.
        final String playlistName = playListInput.getText().toString()
                .trim();
        
        if (playlistName.length() > 0) {
            
            // Returns -1 when no playlist has this name, so a non-negative id means the name is
            // taken.
            int id = TrackListAdapter.getIdForPlaylist(playlistName, activity);
                        
            if (id >= 0) {
                // the playlist already exists, add the tracks to it
                final long pid = id;
                // Builds the playlist item URI and parses its last segment back to an int. For id
                // 7 the URI ends in "/7", so 7 is passed on.
                id = Integer.parseInt(ContentUris.withAppendedId(
                        Playlists.EXTERNAL_CONTENT_URI, pid)
                        .getLastPathSegment());
                
                PlaylistUtils.addToPlaylist(activity.getApplicationContext(),
                        newPlaylistArray, id);
            }
                    
            else
            {
                final ContentValues v = new ContentValues(1);
                v.put(Playlists.NAME, playlistName);
                
                // The insert does not return an id here, so the name is queried again on the next
                // step.
                choiceListener.menuListener.adapter.resolver.insert(
                        Playlists.EXTERNAL_CONTENT_URI,
                        v);
                
                id = TrackListAdapter.getIdForPlaylist(playlistName, activity);
                
                // If the insert produced no row, the lookup stays at -1 and no tracks are added.
                if (id >= 0) {
                    final long pid = id;
                    id = Integer.parseInt(ContentUris.withAppendedId(
                            Playlists.EXTERNAL_CONTENT_URI, pid)
                            .getLastPathSegment());
                    
                    PlaylistUtils.addToPlaylist(activity.getApplicationContext(),
                            newPlaylistArray, id);
                }
            }
        }
    }
}
