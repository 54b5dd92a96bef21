/*
 * Lists videos from the external MediaStore, newest first and optionally limited to one folder,
 * and opens VideoPlayer when a row is tapped. The constructor runs the query and registers a
 * VideoObserver. The observer requeries into the shared cursor, emptyMessage and empty fields,
 * then calls notifyDataSetChanged. getView and onItemClick read the cursor by row position. When
 * the cursor is empty, a single message row with id -20 is shown in place of the list. close()
 * unregisters the observer and releases the cursor and thumbnail loader, and it nulls the fields,
 * so the adapter cannot be used afterwards.
 */
package app.obdevan.and.wpmusicwt;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

public final class VideoListAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {
    /**
     * Holder for the most recent row; getView reassigns it on every call.
     */
    private ViewHolder holder;
	   Cursor cursor;
	   private LayoutInflater inflater =null;
	   String emptyMessage;
	   /**
	    * True when the query returned null or no rows; it switches getView to the message row.
	    */
	   Boolean empty = false;
	   private Handler handler = new Handler();
	   /**
	    * Folder path used as a filter, or null to list every video.
	    */
	   String folder = null;
	   private VideoThumbnailLoader thumbnails;
	 Context context;
	 private ContentObserver observer;
	    /**
	     * This column order fixes the indexes used below: 0 is the title, 4 is _ID and 5 is DATA,
	     * the file path.
	     */
	    String[] projection = { 
				MediaStore.Video.Media.TITLE,
                MediaStore.Video.Media.DATE_ADDED,
                MediaStore.Video.Media.DURATION,
                MediaStore.Video.Media.SIZE,
                MediaStore.Video.Media._ID,
				MediaStore.Video.Media.DATA
						};
	   public VideoListAdapter(Activity activity, String folderPath, ListView listView)
	  {
	      // Take the context buddy from the constructor
	      context = activity.getApplicationContext();
	       inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	      thumbnails = new VideoThumbnailLoader(activity);
	      listView.setOnItemClickListener(this);
	      folder = folderPath;
	       // The LIKE pattern folder + "/%" matches files in the folder and in its subfolders; for
	       // example, "/sdcard/Movies" matches both "/sdcard/Movies/a.mp4" and
	       // "/sdcard/Movies/x/b.mp4".
	       if(folderPath != null)
	      {

	      cursor = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, 
	              projection, MediaStore.Video.Media.DATA + " LIKE ?", new String[] {folder+"/%"}, MediaStore.Video.Media.DATE_ADDED + " DESC");
	      emptyMessage = context.getString(R.string.no_videos_found) + " at directory: " + folder;
	      }
	      else
	      {cursor = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, 
	        projection, null, null, MediaStore.Video.Media.DATE_ADDED + " DESC");
              emptyMessage = context.getString(R.string.no_videos_found_all);}
	        	  if(cursor == null || cursor.getCount() ==0)
	              empty=true;
	            // The observer's onChange runs through this handler, on the thread that built the
	            // adapter. Registering with notifyForDescendants set to true also covers changes
	            // to individual video URIs.
	            observer = new VideoObserver(this, handler);
	          if(observer !=null)
	          context.getContentResolver().registerContentObserver(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, true, observer);
	  }
	   /**
	    * Unregisters the observer first, so no requery runs against a closed cursor, then drops
	    * pending handler messages and frees the thumbnail loader and the cursor. Call it only
	    * once; it nulls the fields it uses.
	    */
	   final void close()
	   {
	          if(observer !=null)
	              context.getContentResolver().unregisterContentObserver(observer);
		       observer = null;
	          handler.removeCallbacksAndMessages(null);
	          handler = null;
	          handler = null; 
	      thumbnails.destroy();
	      cursor.close();
	      inflater = null;
	      thumbnails = null;
	      cursor = null;
	      holder = null;
	      this.emptyMessage = null;
	       
	   }
	   /**
	    * Only trims the thumbnail cache; the cursor and the observer stay active.
	    */
	   final void pauseThumbnails()
	  {
		thumbnails.trimCache();
	  }
	//Return cursor size
	    @Override
	 public int getCount()
	  {
	      // An empty cursor reports 1 so that getView can draw the single message row; a null
	      // cursor, as after close(), reports 0.
	      return (cursor != null) ? ((cursor.getCount() != 0) ? cursor.getCount() : 1) : 0;
	  }
	//Return Position of selected file
	 public Object getItem(int position)
	  {
	      // Items are identified by position only; getView reads the cursor itself.
	      return position;
	  }

	  //Return Position of selected file
	  public long getItemId(int position) 
	  {
	      return position;
	  }
	  
	  
	  /**
	   * Get the ids of all videos in the cursor
	   * @return array of video IDS
	   */
	     private int[] getVideoIds()
	  {
	          // Builds the ids in cursor order, so index i matches list position i, which
	          // onItemClick sends as "position".
	          int videoIds[] = new int[cursor.getCount()];
	          int I =0;
	          while (I < videoIds.length)
	          {
	          cursor.moveToPosition(I);
	              // Column 4 is _ID in the projection.
	              videoIds[I] = cursor.getInt(4);
	              I ++;
	          }
	          return videoIds;
	  }


	  /**
	   * Display the video thumbnail and set the position as the view id to use for OnClick
	   */
	 public View getView(int position, View convertView, ViewGroup parent)
	  {
	          View vi = convertView;
	          // Views are inflated only once and then recycled with their ViewHolder stored in the
	          // tag. The message row (id -20) has hidden views, so it is not reused.
	          if (convertView == null || convertView.getId() == -20)
	          {
	              vi = inflater.inflate(R.layout.albums_listview, null);
	              holder = new ViewHolder(this);
	              holder.artist = (TextView)vi.findViewById(R.id.TextView_rowartist);
	              holder.title = (TextView)vi.findViewById(R.id.TextView_rowsong);
	              // Reads FontManager's static typefaces, which stay null until
	              // FontManager.loadFonts has run.
	              holder.artist.setTypeface(FontManager.regularFont);
	              holder.artist.setTextColor(ThemeColors.dimBlack);
	              holder.title.setTypeface(FontManager.lightFont);
	              holder.thumbnail = (ImageView)vi.findViewById(R.id.ImageView_album);
		          vi.setTag(holder);
		          
	          }
	       else
	              //Recycle View holder and ImageView
	              holder = (ViewHolder)vi.getTag();
	           // For a normal row, moves the cursor to this position and fills in the title, the
	           // extension and the thumbnail.
	           if(empty == false)
	              {
	          cursor.moveToPosition(position);
	   
	          int videoId =cursor.getInt(4);
	          holder.title.setText(cursor.getString(0));
	          holder.title.setTag(cursor.getString(0));
	          // Shows the text after the last dot of the file path: "/sdcard/Movies/clip.mp4"
	          // gives "mp4". A path with no dot shows in full, because lastIndexOf returns -1 and
	          // the substring starts at 0.
	          holder.artist.setText(cursor.getString(5).substring(cursor.getString(5).lastIndexOf(".")+1, cursor.getString(5).length()));
	          holder.artist.setSingleLine(false);
	          // The tag is set before loadArtwork, so the view carries the id of the video it now
	          // shows.
	          holder.thumbnail.setTag(Integer.valueOf(videoId));
	          thumbnails.loadArtwork(videoId, holder.thumbnail);
	          // The view id holds the row position; onItemClick reads it back as the index to
	          // play.
	          vi.setId(position);
	       }
	       else
	       {
	    	  // For the message row, hides the thumbnail, play icon and title, removes the padding
	    	  // and shows emptyMessage over at least three lines. These changes are why getView
	    	  // inflates a fresh view rather than reusing one with id -20.
	    	  holder.thumbnail.setVisibility(View.GONE);
	      	vi.findViewById(R.id.ImageView_album_playicon).setVisibility(View.GONE);
	      	vi.findViewById(R.id.LinearLayout04).setPadding(0, 0, 0, 0);
	      	holder.thumbnail.setVisibility(View.GONE);
	    	  holder.title.setVisibility(View.GONE);
	    	  holder.artist.setSingleLine(false);
	    	  holder.artist.setMinLines(3);
	          holder.artist.setText(emptyMessage);
	          //Set id to a negative number so we do don't perform an on click event when clicking on the empty view
	          vi.setId(-20);
	       }
	          return vi;
	  }


	  /**
	   * OnItemClickListener
	   * Start VideoPlayer and pass the selected position and all video ids
	   */
	       @Override
	 public void onItemClick(AdapterView parent, View view, int position, long id) 
	  {
        
	      // The message row has id -20 and starts nothing.
	      if(view.getId()!=-20)
	      {
	      Intent i = new Intent(context , VideoPlayer.class);
	  
		    // Required because the activity is started from the application context, not from an
		    // Activity.
		    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	  
	      // Add position and video ids to bundle to pass to intent
	      Bundle songInfo = new Bundle();
	      songInfo.putInt("position", view.getId());
	      // getVideoIds moves the cursor, but getView calls moveToPosition before every read, so
	      // this does not disturb the list.
	      songInfo.putIntArray("array", getVideoIds());
	      i.putExtras(songInfo);
	      context.startActivity(i);
	      }

	  }
}
