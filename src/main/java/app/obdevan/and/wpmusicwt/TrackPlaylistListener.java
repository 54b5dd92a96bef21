/*
 * Handles a tap in the playlist picker for a fixed set of track ids from the song menu. Item 0
 * opens a dialog for naming a new playlist, saved by GenreAlbumNewPlaylistSaveListener. Any other
 * item adds the tracks to the playlist at row which-1 of the playlists sorted by name. The content
 * resolver is reached through outer.longClickListener.adapter.
 */
package app.obdevan.and.wpmusicwt;

import android.app.Activity;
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

final class TrackPlaylistListener implements DialogInterface.OnClickListener {

	private final Activity activity;
	final SongMenuListener outer;
	/**
	 * The track ids are fixed when the picker is created and reused for either branch.
	 */
	private final long[] trackIds;

	TrackPlaylistListener(final SongMenuListener parent, final Activity context, final long[] ids) {
		outer = parent;
		activity = context;
		trackIds = ids;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		if (which != 0) {
			final Cursor c = outer.longClickListener.adapter.activityResolver.query(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI,
					new String[] { "name", "_id" }, null, null, "name");
			if (c != null) {

				// Tapping item 1 reads the first playlist row. An index past the end fails the
				// move, and nothing is added.
				if (c.moveToPosition(which - 1)) {
					final int did = c.getInt(1);
					final Uri uri = ContentUris.withAppendedId(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, did);
					final int pid = Integer.parseInt(uri.getLastPathSegment());
					// The application context is passed so the add does not depend on the activity
					// staying alive.
					PlaylistUtils.addToPlaylist(activity.getApplicationContext(), trackIds, pid);
				}
				c.close();
			}
		} else {
			final AlertDialog.Builder builder;
			if (Build.VERSION.SDK_INT < 11) {
				builder = new AlertDialog.Builder(activity);
			} else
				builder = new AlertDialog.Builder(activity, android.R.style.Theme_Holo_Light_Panel);
			builder.setTitle(activity.getString(R.string.create_playlist));
			builder.setCancelable(true);
			final EditText name = new EditText(activity);
			name.setBackgroundColor(Color.WHITE);
			name.setTextColor(Color.BLACK);
			name.setSingleLine(true);
			name.setTypeface(FontManager.regularFont);
			builder.setView(name);
			name.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
			name.setHint(activity.getString(R.string.new_playlist));

			// There is no cancel button; the dialog is cancelable, so back dismisses it without
			// saving.
			builder.setPositiveButton(activity.getString(R.string.save), new GenreAlbumNewPlaylistSaveListener(this, name, activity, trackIds));
			builder.show();
		}
	}
}
