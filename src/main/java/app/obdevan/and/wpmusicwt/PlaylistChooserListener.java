/*
 * Acts on a choice from the playlist picker for a fixed set of track ids. Position 0 opens a name
 * prompt whose save button goes to ArtistAlbumNewPlaylistListener with the same ids. Any other
 * position is matched to the MediaStore playlists sorted by name, and the tracks are added to that
 * playlist through PlaylistUtils.addToPlaylist.
 */
package app.obdevan.and.wpmusicwt;

import android.app.AlertDialog;
import android.content.ContentUris;
import android.content.DialogInterface;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.util.TypedValue;
import android.widget.EditText;

final class PlaylistChooserListener implements DialogInterface.OnClickListener {
	final ArtistAlbumActionListener parent;
	private final long[] trackIds;

	PlaylistChooserListener(final ArtistAlbumActionListener parentRef, final long[] trackIds) {
		this.parent = parentRef;
		this.trackIds = trackIds;
	}

	@Override
	public final void onClick(DialogInterface dialog, int item) {
		// Item 0 is "new playlist". It asks for a name and leaves creation to
		// ArtistAlbumNewPlaylistListener.
		if (item == 0) {
			AlertDialog.Builder alertbox;
			// The Holo theme and the themed builder constructor both need API 11, so older
			// versions use the default dialog theme.
			if(Build.VERSION.SDK_INT < 11)
				alertbox = new AlertDialog.Builder(this.parent.owner.adapter.activity);
			else
				alertbox = new AlertDialog.Builder(this.parent.owner.adapter.activity, android.R.style.Theme_Holo_Light_Panel);
			alertbox.setTitle(this.parent.owner.adapter.activity
					.getString(R.string.create_playlist));
			alertbox.setCancelable(true);
			final EditText input = new EditText(this.parent.owner.adapter.activity.getApplicationContext());
			input.setBackgroundColor(Color.WHITE);
			input.setTextColor(Color.BLACK);
			input.setSingleLine(true);
			input.setTypeface(FontManager.regularFont);
			alertbox.setView(input);
			input.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
			input.setHint(this.parent.owner.adapter.activity.getString(R.string.new_playlist));
			alertbox.setPositiveButton(this.parent.owner.adapter.activity.getString(R.string.save),
					new ArtistAlbumNewPlaylistListener(this,input,this.trackIds));
			alertbox.show();
		} else {
			// Rows are sorted by name and indexed by item - 1, because position 0 is the
			// new-playlist entry. For example, item 3 reads row 2.
			Cursor c = parent.owner.adapter.activity.contentResolver.query(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Audio.Playlists.NAME,MediaStore.Audio.Playlists._ID},null,null,MediaStore.Audio.Playlists.NAME);
			if(c!= null){
				// A position past the last row makes moveToPosition return false, so nothing is
				// added.
				if(c.moveToPosition(item - 1)){
					long id = c.getInt(1);
					Uri PLAYLISTS = MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI;
					// The id is appended to the playlists URI and read back as its last path
					// segment, which gives the same number.
					String lastSegment = ContentUris.withAppendedId(PLAYLISTS, id).getLastPathSegment();
					long pId  = Integer.parseInt(lastSegment);
					PlaylistUtils.addToPlaylist(this.parent.owner.adapter.activity.getApplicationContext(), trackIds, pId);
				}
				c.close();
			}
		}
	}
}
