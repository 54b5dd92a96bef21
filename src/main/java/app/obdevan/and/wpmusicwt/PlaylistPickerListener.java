/*
 * Handles a choice in a playlist picker whose item 0 is the new-playlist entry. Picking any other
 * item re-runs the playlist query sorted by name and adds the tracks to the matching row. Picking
 * item 0 opens a second dialog with a name field, whose save button hands that field and the track
 * ids to NewPlaylistSaveListener.
 */
package app.obdevan.and.wpmusicwt;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.content.ContentUris;
import android.content.DialogInterface;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.provider.BaseColumns;
import android.provider.MediaStore;
import android.provider.MediaStore.Audio.Playlists;
import android.util.TypedValue;
import android.widget.EditText;

final class PlaylistPickerListener implements
		DialogInterface.OnClickListener {

	private final Activity activity;
	final ArtistMenuClickListener parent;
	private final long[] ids;

	PlaylistPickerListener(ArtistMenuClickListener parent, Activity activity, long[] ids) {
		this.parent = parent;
		this.activity = activity;
		this.ids = ids;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		
		if (which != 0){

			// The name sort must match the order of the list the user picked from; otherwise which
			// - 1 lands on a different playlist.
			final Cursor mCursor = parent.adapter.resolver.query(
					Playlists.EXTERNAL_CONTENT_URI, new String[] {
							MediaStore.Audio.PlaylistsColumns.NAME,
							BaseColumns._ID }, null, null,
					MediaStore.Audio.PlaylistsColumns.NAME);
			if (mCursor != null) {
				// item 0 is "new playlist", so existing playlists start at 1
				if (mCursor.moveToPosition(which - 1)) {
					// Column 1 is _ID, the second entry in the projection.
					final int id = mCursor.getInt(1);
					final Uri uri = ContentUris.withAppendedId(
							Playlists.EXTERNAL_CONTENT_URI, id);
					// Round-trips the id through the Uri, so thisID equals id.
					int thisID = Integer.parseInt(uri.getLastPathSegment());
					
					PlaylistUtils
							.addToPlaylist(
									activity.getApplicationContext(),
									ids, thisID);
				}
				mCursor.close();
			}
			
			
		}else{
			final Builder nplaylist;
			// The themed Builder constructor exists only from API 11; older devices fall back to
			// the default style.
			if (Build.VERSION.SDK_INT<11)
				nplaylist = new AlertDialog.Builder(activity);
			else
				nplaylist = new AlertDialog.Builder(activity,android.R.style.Theme_Holo_Light_Panel);
			
			nplaylist.setTitle(activity
							.getString(R.string.create_playlist));

			nplaylist.setCancelable(true);
			// The name field is built in code with white background, black text, one line and
			// 14dip regular font, and it is the dialog's only content.
			final EditText newplaylistname = new EditText(activity);
			newplaylistname.setBackgroundColor(Color.WHITE);
			newplaylistname.setTextColor(Color.BLACK);
			newplaylistname.setSingleLine(true);
			newplaylistname.setTypeface(FontManager.regularFont);
			nplaylist.setView(newplaylistname);
			newplaylistname.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
			newplaylistname.setHint(activity
					.getString(R.string.new_playlist));

			// The save listener keeps the field itself, not its text, so it reads whatever name is
			// typed when Save is pressed.
			nplaylist.setPositiveButton(
					activity.getString(R.string.save),
					new NewPlaylistSaveListener(this, newplaylistname, activity, ids));
			nplaylist.show();
		}
		
	
	}

}
