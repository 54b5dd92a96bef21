/*
 * Adds one track to a playlist whose name was typed into a text field. If a playlist of that name
 * exists it gets the track; otherwise the playlist is inserted into the media store, looked up
 * again by name, and then given the track.
 */
package app.obdevan.and.wpmusicwt;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.provider.MediaStore.Audio.Playlists;
import android.widget.EditText;

final class AlbumTrackNewPlaylistListener implements DialogInterface.OnClickListener {
	
	final AlbumTrackPlaylistChoiceListener parent;
	
	private final EditText nameField;
	private final int trackId;
	
	AlbumTrackNewPlaylistListener(AlbumTrackPlaylistChoiceListener listener,
			             EditText editText, int audioId) {
		parent = listener;
		nameField = editText;
		trackId = audioId;
	}

	public final void onClick(DialogInterface dialog, int which) {
		String pname = nameField.getText().toString().trim();
			
		// A blank or whitespace-only name does nothing.
		if (pname.length() > 0) {
		   int id = AlbumSelected.findPlaylistId(parent.parent.album, pname);
				
		   // A negative id is taken to mean no playlist has this name.
		   if (id >= 0) {
		      // Appending the id to the playlists URI and parsing the last path segment gives the
		      // same id back; for example, 7 becomes .../7 and then 7 again.
		      int _id = Integer.parseInt(ContentUris.withAppendedId(Playlists.EXTERNAL_CONTENT_URI,
		    		                    id).getLastPathSegment());
			
		      PlaylistUtils.addToPlaylist(parent.parent.album.getApplicationContext(),
		    		                               new long[]{trackId},
		                                           _id);
		   } else {
		      // Create the playlist, then look it up again to get its id
		      ContentValues cv = new ContentValues(1);
		      cv.put(Playlists.NAME, pname);

		      parent.parent.album.getContentResolver()
		                         .insert(Playlists.EXTERNAL_CONTENT_URI, cv);
		      id = AlbumSelected.findPlaylistId(parent.parent.album, pname);
			
		      // If the lookup after the insert still finds nothing, the track is not added and
		      // nothing is reported.
		      if (id >= 0) {
		         int _id = Integer.parseInt(ContentUris.withAppendedId(Playlists.EXTERNAL_CONTENT_URI,
		           		                    id).getLastPathSegment());
			
		         PlaylistUtils.addToPlaylist(parent.parent.album.getApplicationContext(),
			    		                               new long[]{trackId},
			                                           _id);
		      }
		   }
		}

	}

}
