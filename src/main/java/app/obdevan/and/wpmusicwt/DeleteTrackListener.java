/*
 * Deletes the track on the song cursor's current row, which the menu listener positioned before
 * showing the confirmation, then cancels that confirmation dialog.
 */
package app.obdevan.and.wpmusicwt;

import android.content.DialogInterface;

import app.util.FileUtils;

final class DeleteTrackListener implements DialogInterface.OnClickListener {
	
	final AlbumTrackMenuListener parent;

	DeleteTrackListener(AlbumTrackMenuListener listener) {
		parent = listener;
	}

	public final void onClick(DialogInterface dialog, int which) {
		FileUtils.deleteTracks(parent.album.getApplicationContext(), 
				                     new long [] {
				                		    parent.album.songCursor.getInt(0)
				  	            });
		
		dialog.cancel();
	}

}
