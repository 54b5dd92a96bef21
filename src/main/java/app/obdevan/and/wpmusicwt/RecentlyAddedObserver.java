/*
 * Refreshes a SongAdapter when the media store's external audio changes, by rerunning its recently
 * added query and swapping in the new cursor.
 */
package app.obdevan.and.wpmusicwt;

import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Handler;
import android.provider.BaseColumns;
import android.provider.MediaStore;

final class RecentlyAddedObserver extends ContentObserver 
{ 
	final SongAdapter adapter;
	
    
    public RecentlyAddedObserver(SongAdapter adapter, Handler handler) 
    { 
        super(handler);
        this.adapter = adapter;
    } 
    
    @Override
    public final boolean deliverSelfNotifications() 
    { 
        return true;
    } 
    
    @Override
    public final void onChange(boolean selfChange) 
    { 
    	super.onChange(selfChange);
    	String[] cols = { MediaStore.MediaColumns.TITLE, MediaStore.Audio.Media.ARTIST, BaseColumns._ID };
    	Cursor old = adapter.cursor;
        // The new cursor is installed before the old one is closed, so the adapter is never left
        // holding a closed cursor.
        adapter.cursor = adapter.resolver.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, cols, null, null, "date_added DESC LIMIT 60");
        old.close();
        adapter.notifyDataSetChanged();
    } 
}
