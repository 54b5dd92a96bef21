/*
 * Handles a pick in the add-to-playlist list. Index 0 opens a create-playlist dialog whose save
 * button is CreatePlaylistClickListener. Any other index selects an existing playlist in name
 * order and adds the anchor view's id to it as a track through PlaylistUtils.addToPlaylist.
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
import android.view.View;
import android.widget.EditText;

final class PlaylistDialogClickListener implements
		DialogInterface.OnClickListener {

	private final View anchorView;
	final TrackMenuListener owner;

	PlaylistDialogClickListener(TrackMenuListener owner, View anchorView) {
		this.owner = owner;
		this.anchorView = anchorView;
	}

	@Override
	public final void onClick(DialogInterface dialog, int index) {

		if (index == 0) {
			AlertDialog.Builder built;

			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB)
				built = new AlertDialog.Builder(owner.parent.owner);
			else
				built = new AlertDialog.Builder(owner.parent.owner, android.R.style.Theme_Holo_Light_Panel);
			
			
			built.setTitle(owner.parent.owner.getString(R.string.create_playlist));
			built.setCancelable(true);
			// The input field is styled with white background, black text and a single line so it
			// stays readable inside the light panel theme.
			final EditText input = new EditText(owner.parent.owner.getApplicationContext());
			built.setView(input);
			input.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
			input.setBackgroundColor(Color.WHITE);
			input.setSingleLine(true);
			input.setTextColor(Color.BLACK);
			input.setHint(owner.parent.owner.getString(R.string.new_playlist));
			input.setTypeface(FontManager.regularFont);
			
			built.setPositiveButton(owner.parent.owner.getString(R.string.save), new CreatePlaylistClickListener(this, input));
			built.show();
			// This path only creates the playlist, and the anchor track is not added to it here.
			return;
			
		} else {

			// Entry 0 is "create playlist", so existing playlists start at index 1
			Cursor cursor = owner.parent.owner.contentResolver.query(
					MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI,
					new String[] { MediaStore.Audio.Playlists.NAME,
							MediaStore.Audio.Playlists._ID }, null, null,
					MediaStore.Audio.Playlists.NAME);
			if (cursor != null) {
				// Index minus one only matches the chosen entry if the shown list used the same
				// name order. For example, index 3 reads cursor row 2, the third playlist by name.
				// An out-of-range index adds nothing.
				if (cursor.moveToPosition(index - 1)) {
					int playlist_id = 0;
					int id = cursor.getInt(1);
					Uri uri = MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI;
					// The id round-trips through the URI. For example, id 12 becomes a URI ending
					// in 12, which parses back to 12.
					Uri reuri = ContentUris.withAppendedId(uri, id);
					playlist_id = Integer.parseInt(reuri.getLastPathSegment());
					PlaylistUtils.addToPlaylist(
							owner.parent.owner.getApplicationContext(),
							new long[] { anchorView.getId() }, playlist_id);
				}
				// The cursor is closed whether or not the position was found.
				cursor.close();
			}
		}

	}
}
