/*
 * Keeps the album screen's song list in step with the media store. Every change notification
 * re-runs the song query, refreshes the album id, title, artist and header from the first row, and
 * closes the cursor it replaced. When the album no longer has any tracks, the activity is
 * finished. The adapter is told to redraw last, after the activity's cursor field already points
 * at the new results.
 */
package app.obdevan.and.wpmusicwt;

import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Handler;
import android.provider.MediaStore;
import android.provider.MediaStore.Audio.Media;

final class AlbumContentObserver extends ContentObserver {
	
	final AlbumSelected activity;
	
	public AlbumContentObserver(AlbumSelected albumSelected, Handler handler) {
        super(handler);
        activity = albumSelected;
    }
	
	/**
	 * Returning true makes onChange run even for changes the app reports through this observer
	 * itself, such as a notifyChange call that names it.
	 */
	public final boolean deliverSelfNotifications() {
        return true;
    }
	
    public final void onChange(boolean selfChange) {
        super.onChange(selfChange);
        
        synchronized (this) {
        	Cursor cur = null;
        	
        	// The old cursor is held so it can be closed only after songCursor has been replaced,
        	// which keeps the field pointing at an open cursor.
        	if (activity.songCursor != null)
		       cur = activity.songCursor;
			
		    // Requery by album key when known, else by album title and artist
		    if (activity.albumKey != null) {
			   String[] g = new String[]{activity.albumKey};
			   activity.songCursor = activity.getContentResolver()
			                    .query(Media.EXTERNAL_CONTENT_URI,
					                         new String[]{
					                             Media._ID,
					                             Media.ALBUM,
					                             Media.ALBUM_ID,
					                             Media.ARTIST,
					                             Media.TITLE
			        }, MediaStore.Audio.Media.ALBUM_KEY + "=?",
			           g, Media.TRACK);
		    } else {
		       // Single quotes are doubled so the values stay valid inside the SQL string literal;
		       // for example, an album named Rock 'n' Roll is matched as 'Rock ''n'' Roll'.
		       activity.songCursor = activity.getContentResolver()
		                        .query(Media.EXTERNAL_CONTENT_URI,
				                               new String[]{
				                                   Media._ID,
				                                   Media.ALBUM,
				                                   Media.ALBUM_ID,
				                                   Media.ARTIST,
				                                   Media.TITLE
		           }, Media.ALBUM + " = '" + activity.
		         		 albumTitle.replaceAll("'", "''") 
		         		 + "' AND " + Media.ARTIST + " = '"
				         + activity.artistName.replaceAll("'", "''") + "'", null,
				      Media.TRACK);
		    }
		
		    // Column indexes follow the projection above: 1 is the album, 2 the album id and 3 the
		    // artist.
		    if (activity.songCursor != null && activity.songCursor.moveToFirst() == true)
			   activity.albumId = activity.songCursor.getInt(2);
		
		    if (activity.songCursor != null && activity.songCursor.getCount() > 0
				                                      && activity.songCursor.moveToFirst() ==true) {
		       activity.albumTitle = activity.songCursor.getString(1);
		       activity.artistName = activity.songCursor.getString(3);
		       activity.header.setText(activity.albumTitle.toUpperCase());
			} else {
			  if (cur != null)
		          cur.close();
		
		      activity.finish();
			}
		
			if (cur != null)
		        cur.close();
			
			if (activity.songAdapter != null)
		        activity.songAdapter.notifyDataSetChanged();
        }
    }
}
