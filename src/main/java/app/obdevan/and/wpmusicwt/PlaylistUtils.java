package app.obdevan.and.wpmusicwt;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import java.util.Random;

/**
 * MediaStore playlists and track lists: adding to and clearing playlists, reading track ids from
 * a cursor, and handing a list to the playback service.
 */
public final class PlaylistUtils {

	private PlaylistUtils() {
	}

	/** A query that answers null instead of throwing when the provider refuses it. */
	static Cursor query(final Context context, final Uri uri, final String[] projection,
			final String selection, final String[] selectionArgs) {
		try {
			final ContentResolver resolver = context.getContentResolver();
			return resolver == null ? null : resolver.query(uri, projection, selection, selectionArgs, null);
		} catch (final UnsupportedOperationException e) {
			return null;
		}
	}

	/**
	 * The track ids of every row of a cursor: its audio_id column (playlist members), else its _id
	 * column, else its first column.
	 */
	static long[] getIds(final Cursor cursor) {
		int column = cursor.getColumnIndex(MediaStore.Audio.Playlists.Members.AUDIO_ID);
		if (column < 0) column = cursor.getColumnIndex(MediaStore.Audio.Media._ID);
		if (column < 0) column = 0;
		final long[] ids = new long[cursor.getCount()];
		for (int i = 0; i < ids.length; i++) {
			cursor.moveToPosition(i);
			ids[i] = cursor.getLong(column);
		}
		return ids;
	}

	/** Appends tracks to the end of a playlist. */
	static void addToPlaylist(final Context context, final long[] ids, final long playlistId) {
		if (ids == null) return;
		final ContentResolver resolver = context.getContentResolver();
		final Uri uri = MediaStore.Audio.Playlists.Members.getContentUri("external", playlistId);
		final Cursor cursor = resolver.query(uri, new String[] { MediaStore.Audio.Playlists.Members.PLAY_ORDER },
				null, null, MediaStore.Audio.Playlists.Members.PLAY_ORDER + " DESC");
		int base = 0;
		if (cursor != null) {
			if (cursor.moveToFirst()) base = cursor.getInt(0) + 1;
			cursor.close();
		}
		final ContentValues[] values = new ContentValues[ids.length];
		for (int i = 0; i < ids.length; i++) {
			values[i] = new ContentValues();
			values[i].put(MediaStore.Audio.Playlists.Members.AUDIO_ID, ids[i]);
			values[i].put(MediaStore.Audio.Playlists.Members.PLAY_ORDER, base + i);
		}
		resolver.bulkInsert(uri, values);
	}

	/** Removes every track from a playlist; the playlist stays. */
	static void clearPlaylist(final Context context, final int playlistId) {
		context.getContentResolver().delete(
				MediaStore.Audio.Playlists.Members.getContentUri("external", playlistId), null, null);
	}

	/** The album art of a track's album at about width x height, or null when it has none. */
	static Bitmap loadAlbumArt(final Context context, final int trackId, final int width, final int height) {
		final Cursor cursor = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Audio.Media.ALBUM_ID }, MediaStore.Audio.Media._ID + "=?",
				new String[] { String.valueOf(trackId) }, null);
		if (cursor == null) return null;
		try {
			if (!cursor.moveToFirst()) return null;
			final byte[] data = ArtworkLoader.getAlbumArtData(context, cursor.getInt(0));
			return data == null ? null : ArtworkLoader.decode(data, width, height);
		} finally {
			cursor.close();
		}
	}

	/** Replaces the now-playing queue with the tracks and plays the one at position. */
	static void play(final PlaybackService service, final long[] ids, final int position) {
		if (ids == null || ids.length == 0) return;
		service.clearQueue();
		service.enqueue(ids, 3);
		service.playAt(position);
	}

	/** Plays the tracks of a cursor (see getIds) from the row at position. */
	static void playFrom(final PlaybackService service, final Cursor cursor, final int position) {
		play(service, getIds(cursor), position);
	}

	/** Plays all the tracks in random order (the lists' shuffle bar). */
	static void playAll(final PlaybackService service, final long[] ids) {
		if (ids == null) return;
		final long[] shuffled = ids.clone();
		final Random random = new Random();
		for (int i = shuffled.length - 1; i > 0; i--) {
			final int j = random.nextInt(i + 1);
			final long swap = shuffled[i];
			shuffled[i] = shuffled[j];
			shuffled[j] = swap;
		}
		play(service, shuffled, 0);
	}
}
