/*
 * Carries out the album menu choice for one album_key. Options 0 and 1 load the album's track ids
 * from MediaStore, ordered by track number. Option 0 enqueues those ids on the playback service
 * and shows a toast. Option 1 opens a playlist chooser and hands the ids to TrackPlaylistListener.
 * Option 2 looks up the album and artist names and starts a web search.
 */
package app.obdevan.and.wpmusicwt;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Build;
import android.provider.MediaStore;
import android.widget.Toast;

import com.taltelio.android.wp7ui.widget.WPToast;

final class SongMenuListener implements DialogInterface.OnClickListener {
	private final Activity activity;

	final SongLongClickListener longClickListener;

	private final String[] key;

	private final PlaybackService service;

	SongMenuListener(SongLongClickListener songlongclicklistener, String[] strArr, PlaybackService service, Activity activity2) {
		longClickListener = songlongclicklistener;
		key = strArr;
		this.service = service;
		activity = activity2;
	}

	public final void onClick(DialogInterface dialog, int index) {

		switch (index) {
		case 0:
			// Sorting by track keeps the album's order in the queue.
			Cursor songs = longClickListener.adapter.activityResolver.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, new String[]{ "_id" }, "album_key=?", key, "track");
			long[] tracklist = new long[songs.getCount()];
			int i = 0;
			while (songs.moveToNext()) {
				// Ids fill the array in cursor order; the array is sized from the row count, so
				// each row gets one slot.
				tracklist[i] = (long) songs.getInt(0);
				i++;
			}
			service.enqueue(tracklist, 3);
			WPToast.makeText(longClickListener.adapter.activity.getApplicationContext(), longClickListener.adapter.activity.getString(R.string.added_to_now_playing), Toast.LENGTH_SHORT).show();
			songs.close();
			return;
		case 1:
			Cursor songs2 = longClickListener.adapter.activityResolver.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, new String[]{ "_id" }, "album_key=?", key, "track");
			long[] tracklist2 = new long[songs2.getCount()];
			int j = 0;
			while (songs2.moveToNext()) {
				tracklist2[j] = (long) songs2.getInt(0);
				j++;
			}
			songs2.close();
			Cursor playlists = longClickListener.adapter.activityResolver.query(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, new String[]{ "name" }, null, null, "name");
			if (playlists == null) {
				return;
			}
			// Index 0 is the new-playlist item, so cursor row n appears at n+1. With two playlists
			// the options are [new, first, second].
			String[] options = new String[(playlists.getCount() + 1)];
			options[0] = activity.getString(R.string.new_playlist);
			for (int i2 = 0; i2 < playlists.getCount(); i2++) {
				playlists.moveToPosition(i2);
				options[i2 + 1] = playlists.getString(0);
			}
			playlists.close();
			AlertDialog.Builder alert;
			if (Build.VERSION.SDK_INT < 11) {
				alert = new AlertDialog.Builder(activity);
			} else {
				alert = new AlertDialog.Builder(activity, android.R.style.Theme_Holo_Light_Panel);
			}
			alert.setCancelable(true);
			alert.setTitle(activity.getString(R.string.add_to_playlist));
			alert.setItems(options, new TrackPlaylistListener(this, activity, tracklist2));
			alert.show();
			return;
		case 2:
			Intent intent = new Intent("android.intent.action.WEB_SEARCH");
			Cursor albums = longClickListener.adapter.activityResolver.query(MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI, new String[]{ "album", "artist" }, "album_key=?", key, null);
			if (albums.moveToFirst()) {
				// The query is artist, a space, then album. If no album row matches, the search
				// starts without a query extra.
				intent.putExtra("query", new StringBuilder(String.valueOf(albums.getString(1))).append(" ").append(
						albums.getString(0)).toString());
			}
			albums.close();
			longClickListener.adapter.activity.startActivity(intent);
			return;
		default:
			return;
		}
	}
}
