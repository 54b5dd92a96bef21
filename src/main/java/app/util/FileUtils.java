package app.util;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

/**
 * File jobs on the library's tracks, addressed by their MediaStore ids.
 */
public final class FileUtils {

	private FileUtils() {
	}

	/** Deletes each track's file and then its MediaStore row. */
	public static void deleteTracks(Context context, long[] audioIds) {
		ContentResolver resolver = context.getContentResolver();
		for (long id : audioIds) {
			Uri uri = ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, id);
			Cursor c = resolver.query(uri, new String[] {MediaStore.Audio.Media.DATA}, null, null, null);
			if (c != null) {
				if (c.moveToFirst() && c.getString(0) != null) new File(c.getString(0)).delete();
				c.close();
			}
			resolver.delete(uri, null, null);
		}
	}

	/** Makes the track the phone's default ringtone. */
	public static void setasringtone(Context context, long audioId) {
		RingtoneManager.setActualDefaultRingtoneUri(context, RingtoneManager.TYPE_RINGTONE,
				ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, audioId));
	}

	/** Takes the track out of the playlist (every entry of it). */
	public static void removeFromPlaylist(Context context, long audioId, long playlistId) {
		context.getContentResolver().delete(
				MediaStore.Audio.Playlists.Members.getContentUri("external", playlistId),
				MediaStore.Audio.Playlists.Members.AUDIO_ID + "=?", new String[] {String.valueOf(audioId)});
	}
}
