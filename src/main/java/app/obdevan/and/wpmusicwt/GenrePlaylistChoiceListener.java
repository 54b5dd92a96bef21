/*
 * Handles a pick in the playlist list built by the genre item menu, where slot 0 is a new playlist
 * and the later slots follow playlist name order. For an existing playlist it queries the
 * playlists again with the same sort and maps the pick to cursor position which − 1, then adds the
 * tracks to that playlist's _ID. For slot 0 it opens a name dialog whose Save button hands the
 * text field and the tracks to the save listener.
 */
package app.obdevan.and.wpmusicwt;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Build;
import android.provider.MediaStore.Audio.Playlists;
import android.util.TypedValue;
import android.widget.EditText;

/**
 * A pick in the genre song's add-to-playlist list: item 0 asks for a new playlist's name, any
 * other item adds the songs to that playlist (name order).
 */
final class GenrePlaylistChoiceListener implements DialogInterface.OnClickListener {

	final GenreItemMenuListener parent;
	private final long[] trackIds;

	GenrePlaylistChoiceListener(GenreItemMenuListener parent, long[] trackIds) {
		this.parent = parent;
		this.trackIds = trackIds;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		final GenresSelected activity = parent.activity;
		if (which != 0) {
			final Cursor playlists = activity.getContentResolver().query(Playlists.EXTERNAL_CONTENT_URI,
					new String[] { Playlists.NAME, Playlists._ID }, null, null, Playlists.NAME);
			if (playlists != null) {
				// Pick 3 reads cursor row 2. If a playlist was removed after the list was built
				// and that row no longer exists, nothing is added.
				if (playlists.moveToPosition(which - 1))
					PlaylistUtils.addToPlaylist(activity.getApplicationContext(), trackIds, playlists.getInt(1));
				playlists.close();
			}
			return;
		}
		final AlertDialog.Builder builder = Build.VERSION.SDK_INT < 11 ? new AlertDialog.Builder(activity)
				: new AlertDialog.Builder(activity, android.R.style.Theme_Holo_Light_Panel);
		builder.setTitle(activity.getString(R.string.create_playlist));
		builder.setCancelable(true);
		final EditText name = new EditText(activity);
		name.setBackgroundColor(Color.WHITE);
		name.setTextColor(Color.BLACK);
		name.setSingleLine(true);
		name.setTypeface(FontManager.regularFont);
		name.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
		name.setHint(activity.getString(R.string.new_playlist));
		builder.setView(name);
		builder.setPositiveButton(activity.getString(R.string.save), new GenrePlaylistSaveListener(this, name, trackIds));
		builder.show();
	}
}
