/*
 * Acts on a pick from the artist menu. It reads the long-pressed artist from the adapter's cursor
 * at selectedPosition and queries that artist's song ids. Those ids are then either queued in the
 * playback service or handed to a playlist chooser. The adapter must have set selectedPosition
 * before the menu was shown.
 */
package app.obdevan.and.wpmusicwt;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Build;
import android.provider.MediaStore;
import android.provider.MediaStore.Audio.Playlists;
import android.widget.Toast;

import com.taltelio.android.wp7ui.widget.WPToast;

/**
 * The artist menu: 0 adds all the artist's songs to now playing, 1 adds them to a playlist.
 */
final class ArtistMenuClickListener implements DialogInterface.OnClickListener {

	final ArtistsAdapter adapter;
	private final PlaybackService service;
	private final Activity activity;

	ArtistMenuClickListener(ArtistsAdapter adapter, PlaybackService service, Activity activity) {
		this.adapter = adapter;
		this.service = service;
		this.activity = activity;
	}

	@SuppressLint("NewApi")
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// If the row no longer exists, for example because the list shrank while the menu was
		// open, nothing happens.
		if (!adapter.cursor.moveToPosition(adapter.selectedPosition)) return;
		// The artist's songs in album and track order.
		final Cursor songs = adapter.resolver.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Audio.Media._ID }, MediaStore.Audio.Media.ARTIST + "=?",
				new String[] { adapter.cursor.getString(0) },
				MediaStore.Audio.Media.ALBUM + ", " + MediaStore.Audio.Media.TRACK);
		// The ids are read before the cursor is closed, so both branches and the later playlist
		// listener work from this array.
		final long[] ids = PlaylistUtils.getIds(songs);
		songs.close();

		// A which value other than 0 or 1 does nothing beyond the query.
		switch (which) {
		case 0:
			service.enqueue(ids, 3);
			WPToast.makeText(activity.getApplicationContext(), activity.getString(R.string.added_to_now_playing),
					Toast.LENGTH_SHORT).show();
			break;
		case 1:
			// Slot 0 is the new playlist; playlist i goes to slot i + 1, sorted by name as
			// PlaylistPickerListener expects.
			final Cursor playlists = adapter.resolver.query(Playlists.EXTERNAL_CONTENT_URI,
					new String[] { Playlists.NAME }, null, null, Playlists.NAME);
			// Without a playlist cursor no chooser is shown.
			if (playlists == null)
				break;
			// For example, three playlists give four items: the new playlist at 0 and the names at
			// 1 to 3.
			final String[] items = new String[playlists.getCount() + 1];
			items[0] = activity.getString(R.string.new_playlist);
			for (int i = 1; playlists.moveToNext(); i++)
				items[i] = playlists.getString(0);
			playlists.close();
			// The builder constructor that takes a theme exists only from API 11, so older
			// releases use the plain one.
			final AlertDialog.Builder builder = Build.VERSION.SDK_INT < 11 ? new AlertDialog.Builder(activity)
					: new AlertDialog.Builder(activity, android.R.style.Theme_Holo_Light_Panel);
			builder.setCancelable(true);
			builder.setTitle(activity.getString(R.string.add_to_playlist));
			builder.setItems(items, new PlaylistPickerListener(this, activity, ids));
			builder.show();
			break;
		}
	}
}
