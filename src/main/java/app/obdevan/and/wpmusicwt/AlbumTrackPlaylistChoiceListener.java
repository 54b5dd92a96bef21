/*
 * Handles a choice in the add-to-playlist list for one track. Item 0 opens a dialog that asks for
 * a new playlist name, and its save button hands the name and the track id to
 * AlbumTrackNewPlaylistListener. Any other item stands for an existing playlist, found by its
 * position in a name-sorted query of all playlists, and that playlist gets the track.
 */
package app.obdevan.and.wpmusicwt;

import android.app.AlertDialog;
import android.content.ContentUris;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Build;
import android.provider.MediaStore.Audio.Playlists;
import android.util.TypedValue;
import android.widget.EditText;

final class AlbumTrackPlaylistChoiceListener implements DialogInterface.OnClickListener {
	
	final AlbumTrackMenuListener parent;
	
	private final int trackId;

	AlbumTrackPlaylistChoiceListener(AlbumTrackMenuListener listener, int audioId) {
		parent = listener;
		trackId = audioId;
	}

	public final void onClick(DialogInterface dialog, int which) {
		// Item 0 is "new playlist", the rest are the existing playlists by name
		if (which != 0) {
		   Cursor cursor = parent.album.getContentResolver().query(Playlists.EXTERNAL_CONTENT_URI,
					                                          new String[]{Playlists.NAME, Playlists._ID},
					                                          null, null, Playlists.NAME);
		   
		   if (cursor != null) {
			   // The new-playlist entry comes first, so item which is cursor row which-1; for
			   // example, item 3 is the third playlist by name. This works only while the list
			   // shown is in the same name order as this query.
			   if (cursor.moveToPosition(which-1) == true) {
			      int id = cursor.getInt(1);
			      
			      int _id = Integer.parseInt(
			    	           ContentUris.withAppendedId(Playlists.EXTERNAL_CONTENT_URI,
			    	        		        id).getLastPathSegment());
			      
			      PlaylistUtils.addToPlaylist(parent.album.getApplicationContext(),
			    		                               new long[]{trackId},
			                                           _id);
			   }
		   
		       cursor.close();
		   }
		} else {
		   // The themed builder constructor is used only from API 11 on; older versions get the
		   // default theme.
		   AlertDialog.Builder dialogBox = Build.VERSION.SDK_INT < 11 ?
			  	   		                   new AlertDialog.Builder(parent.album) :
				  	   	                   new AlertDialog.Builder(parent.album,
				  	   	                   android.R.style.Theme_Holo_Light_Panel);
		   
	       dialogBox.setTitle(parent.album.getString(R.string.create_playlist));
	       dialogBox.setCancelable(true);
	       final EditText et = new EditText(parent.album.getApplicationContext());
	       dialogBox.setView(et);
	       et.setBackgroundColor(android.graphics.Color.WHITE);
	       et.setTextColor(android.graphics.Color.BLACK);
	       et.setSingleLine(true);
	       et.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.0f);
	       et.setHint(R.string.new_playlist);
	       et.setTypeface(FontManager.regularFont);

	       // Only a save button is set, so cancelling or dismissing the dialog creates no
	       // playlist.
	       dialogBox.setPositiveButton(parent.album.getString(R.string.save),
			                                         new AlbumTrackNewPlaylistListener(this, et, trackId));
	       dialogBox.show();
		}
	}

}
