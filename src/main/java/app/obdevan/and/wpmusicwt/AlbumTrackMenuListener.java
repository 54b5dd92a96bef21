/*
 * Carries out the action picked from a track's context menu on the album screen, with the choice's
 * index selecting the case. Most cases first move the activity's song cursor to the row stored in
 * the row view's tag, then read that row's id, artist or title. Several cases open a further
 * dialog whose own listeners hold this object to reach the activity. Queueing, web search,
 * ringtone, playlist choice, delete confirmation, title and artist editing, and file properties
 * each have their own branch; an index outside 0 to 7 does nothing.
 */
package app.obdevan.and.wpmusicwt;

import android.app.AlertDialog;
import android.app.SearchManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Build;
import android.provider.MediaStore;
import android.provider.MediaStore.Audio.Media;
import android.provider.MediaStore.Audio.Playlists;
import android.text.Html;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import app.util.FileUtils;

import com.taltelio.android.wp7ui.widget.WPToast;

import java.io.File;

import org.jaudiotagger.audio.AudioFileIO;
import org.jaudiotagger.tag.Tag;

final class AlbumTrackMenuListener implements DialogInterface.OnClickListener {
	
	/**
	 * Package-visible so the dialog listeners can reach the activity's cursor, resources and
	 * content resolver through it.
	 */
	final AlbumSelected album;
	
	private final View rowView;
	/**
	 * Audio id passed in by the caller. Only the two queueing cases and the playlist choice use
	 * it; the other cases read the id from the cursor.
	 */
	private final int trackId;
	
	AlbumTrackMenuListener(AlbumSelected albumSelected,
			               int audioId, View view) {
		album = albumSelected;
		trackId = audioId;
		rowView = view;
	}

	public final void onClick(DialogInterface dialog, int which) {
		switch (which) {
		case 0:
	          // Cases 0 and 1 differ only in the second enqueue argument and in which toast
	          // overload shows the message.
	          album.playbackService.enqueue(new long[]{trackId}, 2);

	          WPToast.makeText(album.getApplicationContext(),
	        		      album.getString(R.string.added_to_now_playing),
	                      android.widget.Toast.LENGTH_SHORT).show();
	          break;
	    
		case 1:
	         album.playbackService.enqueue(new long[]{trackId}, 3);
	         
	         WPToast.makeText(album.getApplicationContext(),
	        		       R.string.added_to_now_playing).show();

	         break;
	         
		case 2:
			 // The row view's tag holds the track's cursor position, and if moving there fails the
			 // action is skipped.
			 if (album.songCursor.moveToPosition((Integer)rowView.getTag()) == true) {
		          Intent s = new Intent("android.intent.action.WEB_SEARCH");
		          // Columns 3 and 4 hold the artist and title in the projection the content
		          // observer uses, so the search text reads like "Artist Title".
		          s.putExtra(SearchManager.QUERY,
		        		     album.songCursor.getString(3)
		        		     + " " 
		        		     + album.songCursor.getString(4));
		          
		          album.startActivity(s);
			 }

	         break;
	         
		case 3:
			 if (album.songCursor.moveToPosition((Integer)rowView.getTag()) == true) {
	            FileUtils.setasringtone(album.getApplicationContext(),
	            		                album.songCursor.getInt(0));
			 }
			
			 break;
	         
		case 4:
	          // This must sort by NAME, like the query in AlbumTrackPlaylistChoiceListener. Otherwise the
	          // chosen index points at a different playlist.
	          Cursor c = album.getContentResolver().query(Playlists.EXTERNAL_CONTENT_URI,
	     			                new String[]{Playlists.NAME},
	     			                null, null, Playlists.NAME);
	          if (c == null) {
	        	  break;
	          }
	           
	          // Slot 0 is the new-playlist entry, so the playlist at cursor position x sits at
	          // x+1. With three playlists the array has four items, and a pick of 2 means the
	          // second playlist.
	          String[] pl = new String[c.getCount() + 1];
	          pl[0] = album.getString(R.string.new_playlist);
	          
	          for (int x=0; x < c.getCount(); x++) {
	        	  c.moveToPosition(x);
	        	  pl[x+1] = c.getString(0);
	          }
	          
	          c.close();

	          AlertDialog.Builder dialogBox = Build.VERSION.SDK_INT < 11 ?
		  	   		                          new AlertDialog.Builder(album) :
			  	   	                          new AlertDialog.Builder(album,
			  	   	                          android.R.style.Theme_Holo_Light_Panel);

           dialogBox.setCancelable(true);
           dialogBox.setTitle(album.getString(R.string.add_to_playlist));
           // The choice listener gets the audio id rather than the cursor row, so the later pick
           // does not depend on songCursor's position.
           dialogBox.setItems(pl, new AlbumTrackPlaylistChoiceListener(this, trackId));
           dialogBox.show();
          break;
		  
       case 5:
    	 // The cursor stays on the chosen row while the confirmation is shown, because
    	 // DeleteTrackListener reads the id from songCursor's current row when OK is pressed.
    	 if (album.songCursor.moveToPosition((Integer)rowView.getTag()) == true) {
           com.taltelio.android.wp7ui.app.WPMessageBox dg = new com.taltelio.android.wp7ui.app.WPMessageBox(album);
           dg.setTitle(album.getString(R.string._delete_track).toUpperCase() + "?");
           String tinfo = "<br />" + album.songCursor.getString(4);
           tinfo += "<font color=\"grey\"> BY </font>" + album.songCursor.getString(3);
           dg.setMessage(Html.fromHtml(tinfo + "<br />"));
           dg.setCancelable(true);
           dg.setPrimaryButton(album.getString(R.string.OK),
        	                   new DeleteTrackListener(this));
           dg.setSecondaryButton(album.getString(R.string.cancel),
        	                    new CancelDialogListener(this));
           dg.show();
    	 }
    	
         break;
         
	   case 6:
		   if (album.songCursor.moveToPosition((Integer)rowView.getTag()) == true) {
		      com.taltelio.android.wp7ui.app.WPMessageBox diag = new com.taltelio.android.wp7ui.app.WPMessageBox(album);
		      diag.setTitle(album.getString(R.string.editomatic));
		      diag.setCancelable(true);

		      View contentView = album.getLayoutInflater().inflate(R.layout.edit_album_layout, null);
		      contentView.setLayoutParams(
		   		         new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
		   				                          ViewGroup.LayoutParams.MATCH_PARENT));
			
		      // The id is wrapped in a one-element array because the save listener uses it
		      // directly as the selection arguments of an _id=? query.
		      final String[] ids = new String[1];
		      ids[0] = album.songCursor.getString(0);
		      final String alt = album.songCursor.getString(4);
		      final String art = album.songCursor.getString(3);
			
		      TextView albuml = (TextView) contentView.findViewById(R.id.al_hd);
		      albuml.setTypeface(FontManager.boldFont);
		      albuml.setText(contentView.getContext().getString(R.string.title).toUpperCase());
			
		      TextView artl = (TextView) contentView.findViewById(R.id.art_hd);
		      artl.setText(contentView.getContext().getString(R.string.artist).toUpperCase());
		      artl.setTypeface(FontManager.boldFont);
		      
		      contentView.findViewById(R.id.al_yr).setVisibility(View.GONE);

		      final TextView status = (TextView) contentView.findViewById(R.id.progress_t);
		      status.setText(R.string.id3_desclaimer);
		      status.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10.0F);
		      status.setTypeface(FontManager.regularFont);
			
		      // The progress bar stays hidden until the save listener shows it while the tags are
		      // being written.
		      final CustomSeekbar seek = (CustomSeekbar) contentView.findViewById(R.id.frame);
		      seek.setActive(true);
		      seek.setVisibility(View.GONE);
			
		      final EditText ab = (EditText) contentView.findViewById(R.id.edit_album);
		      ab.setTypeface(FontManager.regularFont);
		      ab.setText(alt);
		      ab.setHint(alt);
			
		      final EditText ar = (EditText) contentView.findViewById(R.id.edit_artist);
		      ar.setTypeface(FontManager.regularFont);
		      ar.setText(art);
		      ar.setHint(art);
		      
		      contentView.findViewById(R.id.edit_year).setVisibility(View.GONE);
			
		      diag.setView(contentView);
		      // The save listener takes the artist field before the title field.
		      diag.setPrimaryButton(album.getString(R.string.OK),
	        	                      new TagEditSaveListener(this, ar, ab,
	        	                    		                  seek, status, diag, ids));
		      diag.setSecondaryButton(album.getString(R.string.cancel),
	        	                       new AlbumTrackEditCancelListener(this));
		      diag.show();
		   }
		   
		 break;
		 
	   case 7:
	      if (album.songCursor.moveToPosition((Integer)rowView.getTag()) == true) {
	    	  String t_id = album.songCursor.getString(0);

	    	  String[] _ids = { t_id };
		      // The file path is looked up by id so jaudiotagger can open the file itself.
		      Cursor crs = album.getContentResolver()
		                        .query(Media.EXTERNAL_CONTENT_URI,
		                	                  new String[]{MediaStore.Audio.Media.DATA},
		                	                  MediaStore.Audio.Media._ID + "=?",
		                	                  _ids, null);

		      if (crs != null && crs.moveToFirst() == true) {
			     String pt = crs.getString(0);
			     crs.close();

			     com.taltelio.android.wp7ui.app.WPMessageBox db = new com.taltelio.android.wp7ui.app.WPMessageBox(album);
			     db.setTitle(album.getString(R.string.file_properties).toUpperCase());
			     db.setCancelable(true);
			     db.setCanceledOnTouchOutside(true);

			     Tag tag = null;

			     // The tag stays null when the file cannot be read
			     try {
			    	 tag = AudioFileIO.read(new File(pt)).getTag();
			     } catch (Exception e) {}

			     // buildTagInfo receives a null tag when the file could not be read.
			     db.setMessage(Html.fromHtml(AlbumSelected.buildTagInfo(album, tag, pt)));
			     db.setPrimaryButton(R.string.close, new DialogDismissListener(this, db));
			     // A secondary button is set and then hidden, which leaves only Close visible.
			     db.setSecondaryButton(R.string.OK, null);

			     db.hideSecondaryButton();
			     db.show();
		      } else if (crs != null) {
		    	  crs.close();
		      }
	      }
	   break;
		}
	}

}
