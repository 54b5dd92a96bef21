/*
 * Dialog button handler that saves the activity's cursor contents as a media store playlist named
 * by the user's text. A playlist that already has that name is emptied and then refilled;
 * otherwise a new one is inserted. The track ids come from the cursor through PlaylistUtils.
 */
package app.obdevan.and.wpmusicwt;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;

final class SavePlaylistClickListener implements DialogInterface.OnClickListener {
	final SaveQueueAsPlaylistClickListener owner;
	private final EditText text;
	SavePlaylistClickListener(final SaveQueueAsPlaylistClickListener owner, final EditText text) {
		this.owner = owner;
		this.text = text;
	}

	public final void onClick(final DialogInterface dialog, final int which) {
		final String input = this.text.getText().toString().trim();
		
		// A name made only of whitespace trims to empty and saves nothing.
		if (input != null && input.length() > 0) {
			final ContentResolver resolver = this.owner.owner.activity.getContentResolver();
			final int playlistId = MusicLibraryUtils.getPlaylistId(input, this.owner.owner.activity.getApplicationContext());
			Uri uri;
			// A negative id means no playlist has that name.
			if (playlistId >= 0) {
				uri = ContentUris.withAppendedId(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, playlistId);
				PlaylistUtils.clearPlaylist(this.owner.owner.activity, playlistId);
			} else {
				final ContentValues values = new ContentValues(1);
				values.put(MediaStore.Audio.Playlists.NAME, input);
				uri = resolver.insert(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, values);
			}
			
			// A failed insert leaves uri null, and then nothing is added.
			if (uri != null) {
				if (this.owner.owner.activity.cursor != null) {
					final long[] list = PlaylistUtils.getIds(this.owner.owner.activity.cursor);
					// The playlist id is the URI's last path segment, so a URI ending in /42 gives
					// id 42.
					final int i = Integer.parseInt(uri.getLastPathSegment());
					PlaylistUtils.addToPlaylist(this.owner.owner.activity, list, i);
				}
			}
		}
	}
}
