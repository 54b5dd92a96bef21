/*
 * Keeps a VideoListAdapter in step with the MediaStore. On any change to external videos, it
 * closes the adapter's cursor and reruns the same filtered or unfiltered query that the adapter's
 * constructor uses. It then recomputes the empty flag and the message, and tells the list to
 * redraw. It writes the adapter's package fields directly, so the query here and the one in the
 * constructor must be changed together.
 */
package app.obdevan.and.wpmusicwt;

import android.database.ContentObserver;
import android.os.Handler;
import android.provider.MediaStore;

final class VideoObserver extends ContentObserver {
    final VideoListAdapter videoListAdapter;
    public VideoObserver(VideoListAdapter videoListAdapter, Handler handler)
    {
        super(handler);
        this.videoListAdapter= videoListAdapter;
    }
	@Override
	public final boolean deliverSelfNotifications() {
		return true;
	}
	@Override
	public final void onChange(boolean selfChange) 

	{
		super.onChange(selfChange);
			 
            // Makes the cursor swap exclusive with any other code that locks the same application
            // context object.
            synchronized(this.videoListAdapter.context)
           {
            	  if(this.videoListAdapter.cursor != null)
                  this.videoListAdapter.cursor.close();
                  if(this.videoListAdapter.folder != null)
                  {
            	      this.videoListAdapter.cursor = this.videoListAdapter.context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, 
            	              this.videoListAdapter.projection, MediaStore.Video.Media.DATA + " LIKE ?", new String[] {this.videoListAdapter.folder+"/%"}, MediaStore.Video.Media.DATE_ADDED + " DESC");
            	      this.videoListAdapter.emptyMessage = this.videoListAdapter.context.getString(R.string.no_videos_found) + " at directory: " + this.videoListAdapter.folder;
                  }
            	      else
                  {
            	      this.videoListAdapter.cursor = this.videoListAdapter.context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, 
              			        this.videoListAdapter.projection, null, null, MediaStore.Video.Media.DATE_ADDED + " DESC");
            	      this.videoListAdapter.emptyMessage = this.videoListAdapter.context.getString(R.string.no_videos_found_all);
                  }
            	      			  
	          	         // Reset here because only this recomputation can clear the flag; the
	          	         // constructor only ever sets empty to true. For example, if the first
	          	         // query was empty and a video is then added, empty goes back to false and
	          	         // getView shows real rows again.
	          	         this.videoListAdapter.empty=false;
	          	         if(this.videoListAdapter.cursor == null || this.videoListAdapter.cursor.getCount() ==0)
	         
	         this.videoListAdapter.empty=true;
	            this.videoListAdapter.notifyDataSetChanged();
	      }
	}

}
