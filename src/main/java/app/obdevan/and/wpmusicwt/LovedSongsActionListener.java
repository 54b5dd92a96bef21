/*
 * Carries out the action chosen from a loved song's menu for one fixed row of the activity's
 * shared cursor. Each case moves the cursor to that row first, then reads the track id from column
 * 0, the title from column 1 and the artist from column 2. Cases 0 and 1 enqueue the song with
 * modes 2 and 3, case 2 starts a web search, case 3 sets the song as a ringtone, case 4 opens a
 * playlist picker, and case 5 saves a rating of 0 and calls setupAdapter.
 */
package app.obdevan.and.wpmusicwt;

import android.app.AlertDialog;
import android.app.SearchManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Build;
import android.provider.MediaStore;
import android.widget.Toast;

import app.util.FileUtils;

import com.taltelio.android.wp7ui.widget.WPToast;

final class LovedSongsActionListener implements
		DialogInterface.OnClickListener {

	// Members
	final LovedSongs activity;
	private final int position;

	// Constructor
	LovedSongsActionListener(LovedSongs activity, int position) {
		this.activity = activity;
		this.position = position;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		final int pos = position;
		switch (which) {
		case 0:
			// moveToPosition returns false if the row no longer exists, and then nothing happens.
			if (activity.cursor.moveToPosition(pos)) {
				long id[] = new long[1];
				// A one-element array lets the batch enqueue call take a single track id.
				id[0] = activity.cursor.getInt(0);
				activity.playbackService.enqueue(id, 2);
				WPToast.makeText(
						activity.getApplicationContext(),
						activity.getString(R.string.added_to_now_playing),
						Toast.LENGTH_SHORT).show();
			}
			break;
		case 1:
			if (activity.cursor.moveToPosition(pos)) {
				long id[] = new long[1];
				id[0] = activity.cursor.getInt(0);
				// This case matches case 0 except for the enqueue mode, 3 instead of 2.
				activity.playbackService.enqueue(id, 3);
				WPToast.makeText(
						activity.getApplicationContext(),
						activity.getString(R.string.added_to_now_playing),
						Toast.LENGTH_SHORT).show();
			}
			break;
		case 2:
			if (activity.cursor.moveToPosition(pos)) {
				try {
					Intent web = new Intent("android.intent.action.WEB_SEARCH");
					// The query is title, space, artist. A null title throws inside the try, and
					// the exception is printed.
					web.putExtra(
							SearchManager.QUERY,
							activity.cursor.getString(1).concat(" ")
									.concat(activity.cursor.getString(2)));
					activity.startActivity(web);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			break;
		case 3:
			if (activity.cursor.moveToPosition(pos)) {
				// The ringtone helper gets the track id from column 0.
				FileUtils.setasringtone(activity.getApplicationContext(),
						activity.cursor.getInt(0));
			}
			break;
		case 4:
			// Playlists are sorted by name. items[0] is the new-playlist entry, so playlist i sits
			// at i+1. For example, 3 playlists give 4 items, and LovedSongsPlaylistChoiceListener relies on
			// this offset.
			Cursor playlistCursor = activity.getContentResolver().query(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI,
                    new String[]{
                    		MediaStore.Audio.Playlists.NAME}, null, null, MediaStore.Audio.Playlists.NAME);
			// If the resolver returns a null cursor, the action ends without a dialog.
			if (playlistCursor == null) {
				break;
			}
			int totalPlaylists = playlistCursor.getCount();
			String[] items = new String[totalPlaylists+1];
			items[0] = activity.getString(R.string.new_playlist);
			for(int index=0; index < totalPlaylists; index++)
			{
				// Each playlist name is stored one slot later than its cursor row.
				playlistCursor.moveToPosition(index);
				items[index+1] = playlistCursor.getString(0);
			}
			playlistCursor.close();
			final AlertDialog.Builder builder;
			if (Build.VERSION.SDK_INT<Build.VERSION_CODES.HONEYCOMB) {
				builder = new AlertDialog.Builder(activity);
			} else {
				builder = new AlertDialog.Builder(
						activity,
						android.R.style.Theme_Holo_Light_Panel);
			}
			builder.setCancelable(true);
			builder.setTitle(activity.getString(R.string.add_to_playlist));
			// The same position goes to the choice listener, so the picked playlist applies to
			// this row.
			builder.setItems(items, new LovedSongsPlaylistChoiceListener(this, pos));
			builder.show();
			break;
		case 5:
			if (activity.cursor.moveToPosition(pos)) {
				// Column 3 is passed first, then columns 2 and 1, with rating 0. LovedSongsAdapter
				// only selects rows with Rating = 5, so the song no longer matches that query.
				MusicLibraryUtils.saveTrackRating(
						activity.getApplicationContext(),
						activity.cursor.getString(3),
						activity.cursor.getString(2),
						activity.cursor.getString(1), 0,
						activity.cursor.getInt(0));
				WPToast.makeText(
						activity.getApplicationContext(),
						activity.getString(R.string.deleted_from_favorites),
						Toast.LENGTH_SHORT).show();
				activity.setupAdapter();
			}
			break;
		}
	}
}
