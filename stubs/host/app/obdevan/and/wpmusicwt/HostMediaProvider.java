// Stand-in for the host's media provider (MediaStore, authority "media"), which Robolectric lacks.
package app.obdevan.and.wpmusicwt;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.jaudiotagger.audio.AudioFile;
import org.jaudiotagger.audio.AudioFileIO;
import org.jaudiotagger.tag.FieldKey;
import org.jaudiotagger.tag.Tag;

/**
 * Scans a music folder into an in-memory SQLite database whose tables and views carry
 * MediaStore's column names and the table names the app's raw selections name (audio_meta,
 * album_info, audio_genres, audio_genres_map), and answers queries, inserts, updates and
 * deletes on content://media/VOLUME/audio/{media[/#/genres],albums,artists,genres[/#/members],
 * playlists[/#/members]}, video/media and images/media, and opens the files of those rows. The
 * app's selections and sort orders go to SQLite as they are. Every volume name reads the same library.
 */
public class HostMediaProvider extends ContentProvider {

	/** The folder scanned when the provider is created. */
	static File musicFolder;

	private static final String[] SCHEMA = {
		"CREATE TABLE audio_meta (_id INTEGER PRIMARY KEY, _data TEXT UNIQUE, _display_name TEXT, _size INTEGER,"
			+ " mime_type TEXT, title TEXT, title_key TEXT, artist TEXT, artist_key TEXT, artist_id INTEGER,"
			+ " album TEXT, album_key TEXT, album_id INTEGER, album_artist TEXT, composer TEXT, genre TEXT,"
			+ " track INTEGER, year INTEGER, duration INTEGER, bookmark INTEGER, date_added INTEGER,"
			+ " date_modified INTEGER, is_music INTEGER DEFAULT 1, is_podcast INTEGER DEFAULT 0,"
			+ " is_ringtone INTEGER DEFAULT 0, is_alarm INTEGER DEFAULT 0, is_notification INTEGER DEFAULT 0)",
		"CREATE TABLE albums (_id INTEGER PRIMARY KEY, album_key TEXT UNIQUE)",
		"CREATE TABLE artists (_id INTEGER PRIMARY KEY, artist_key TEXT UNIQUE)",
		"CREATE VIEW album_info AS SELECT album_id AS _id, album_id, MIN(album) AS album, album_key,"
			+ " MIN(artist) AS artist, MIN(artist_key) AS artist_key, MIN(artist_id) AS artist_id,"
			+ " MIN(year) AS minyear, MAX(year) AS maxyear, COUNT(*) AS numsongs, NULL AS album_art"
			+ " FROM audio_meta GROUP BY album_id",
		"CREATE VIEW artist_info AS SELECT artist_id AS _id, MIN(artist) AS artist, artist_key,"
			+ " COUNT(DISTINCT album_id) AS number_of_albums, COUNT(*) AS number_of_tracks"
			+ " FROM audio_meta GROUP BY artist_id",
		"CREATE TABLE audio_genres (_id INTEGER PRIMARY KEY, name TEXT)",
		"CREATE TABLE audio_genres_map (_id INTEGER PRIMARY KEY, audio_id INTEGER, genre_id INTEGER)",
		"CREATE VIEW genre_members AS SELECT audio_meta.*, audio_id, genre_id"
			+ " FROM audio_genres_map JOIN audio_meta ON audio_meta._id = audio_id",
		"CREATE VIEW track_genres AS SELECT audio_genres._id AS _id, name, audio_id"
			+ " FROM audio_genres_map JOIN audio_genres ON audio_genres._id = genre_id",
		"CREATE TABLE audio_playlists (_id INTEGER PRIMARY KEY, name TEXT, _data TEXT, date_added INTEGER,"
			+ " date_modified INTEGER)",
		"CREATE TABLE audio_playlists_map (_id INTEGER PRIMARY KEY, audio_id INTEGER, playlist_id INTEGER,"
			+ " play_order INTEGER)",
		"CREATE VIEW playlist_members AS SELECT audio_playlists_map._id AS _id, audio_id, playlist_id, play_order,"
			+ " _data, title, title_key, artist, artist_key, artist_id, album, album_key, album_id, track, year,"
			+ " duration, date_added, mime_type, is_music"
			+ " FROM audio_playlists_map JOIN audio_meta ON audio_meta._id = audio_id",
		"CREATE TABLE video (_id INTEGER PRIMARY KEY, _data TEXT UNIQUE, _display_name TEXT, _size INTEGER,"
			+ " mime_type TEXT, title TEXT, duration INTEGER, resolution TEXT, date_added INTEGER,"
			+ " date_modified INTEGER)",
		"CREATE TABLE images (_id INTEGER PRIMARY KEY, _data TEXT UNIQUE, _display_name TEXT, _size INTEGER,"
			+ " mime_type TEXT, title TEXT, width INTEGER, height INTEGER, date_added INTEGER, date_modified INTEGER)",
	};

	/** Keys, album and artist ids follow the texts; rows of removed tracks and playlists go. */
	private static final String[] REFRESH = {
		"UPDATE audio_meta SET title_key = lower(title), artist_key = lower(artist), album_key = lower(album)",
		"INSERT OR IGNORE INTO albums (album_key) SELECT DISTINCT album_key FROM audio_meta",
		"INSERT OR IGNORE INTO artists (artist_key) SELECT DISTINCT artist_key FROM audio_meta",
		"UPDATE audio_meta SET album_id = (SELECT _id FROM albums WHERE albums.album_key = audio_meta.album_key),"
			+ " artist_id = (SELECT _id FROM artists WHERE artists.artist_key = audio_meta.artist_key)",
		"DELETE FROM audio_genres_map WHERE audio_id NOT IN (SELECT _id FROM audio_meta)",
		"DELETE FROM audio_playlists_map WHERE audio_id NOT IN (SELECT _id FROM audio_meta)"
			+ " OR playlist_id NOT IN (SELECT _id FROM audio_playlists)",
	};

	private static final List<String> AUDIO = Arrays.asList("mp3", "ogg", "oga", "flac", "m4a", "aac", "wav", "wma", "opus");
	private static final List<String> VIDEO = Arrays.asList("mp4", "3gp", "mkv", "webm", "avi");
	private static final List<String> IMAGE = Arrays.asList("jpg", "jpeg", "png", "gif", "webp", "bmp");

	private SQLiteDatabase db;

	@Override
	public boolean onCreate() {
		Logger.getLogger("org.jaudiotagger").setLevel(Level.WARNING);
		db = SQLiteDatabase.create(null);
		for (String sql : SCHEMA) db.execSQL(sql);
		if (musicFolder != null) scan(musicFolder);
		// The title, artist and album keys are a plain lower() of the texts here, unlike
		// MediaStore, whose keys come from MediaStore.Audio.keyFor and so also drop leading
		// articles and punctuation.
		for (String sql : REFRESH) db.execSQL(sql);
		return true;
	}

	private void scan(File dir) {
		File[] files = dir.listFiles();
		if (files == null) return;
		Arrays.sort(files);
		for (File f : files) {
			if (f.isDirectory()) {
				scan(f);
				continue;
			}
			String name = f.getName(), ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
			boolean audio = AUDIO.contains(ext), image = IMAGE.contains(ext);
			if (!audio && !image && !VIDEO.contains(ext)) continue;
			ContentValues v = new ContentValues();
			v.put("_data", f.getAbsolutePath());
			v.put("_display_name", name);
			v.put("_size", f.length());
			// MIME types are built as audio/, image/ or video/ plus the extension, with only mp3
			// and jpg renamed, so an m4a file gets audio/m4a and an mkv file video/mkv, where the
			// platform's MIME table gives other names such as video/x-matroska.
			v.put("mime_type", (audio ? "audio/" : image ? "image/" : "video/") + ("mp3".equals(ext) ? "mpeg" : "jpg".equals(ext) ? "jpeg" : ext));
			v.put("title", name.substring(0, name.length() - ext.length() - 1));
			v.put("date_added", f.lastModified() / 1000);
			v.put("date_modified", f.lastModified() / 1000);
			if (image) {
				BitmapFactory.Options bounds = new BitmapFactory.Options();
				bounds.inJustDecodeBounds = true;
				BitmapFactory.decodeFile(f.getPath(), bounds);
				v.put("width", bounds.outWidth);
				v.put("height", bounds.outHeight);
				db.insert("images", null, v);
				continue;
			}
			if (!audio) {
				int length = HostMediaInfo.videoLength(f);
				if (length >= 0) v.put("duration", length);
				db.insert("video", null, v);
				continue;
			}
			v.put("artist", MediaStore.UNKNOWN_STRING);
			v.put("album", dir.getName());
			String genre = null;
			try {
				AudioFile file = AudioFileIO.read(f);
				v.put("duration", Math.round(file.getAudioHeader().getPreciseTrackLength() * 1000));
				Tag tag = file.getTag();
				if (tag != null) {
					putText(v, "title", tag, FieldKey.TITLE);
					putText(v, "artist", tag, FieldKey.ARTIST);
					putText(v, "album", tag, FieldKey.ALBUM);
					putText(v, "album_artist", tag, FieldKey.ALBUM_ARTIST);
					putText(v, "composer", tag, FieldKey.COMPOSER);
					// Only the leading digits of the tag's track field are kept, so "3/12" gives
					// 3; MediaStore's own track column also folds in the disc number, as disc ×
					// 1000 plus track, which is not done here.
					putNumber(v, "track", tag.getFirst(FieldKey.TRACK));
					putNumber(v, "year", tag.getFirst(FieldKey.YEAR));
					genre = tag.getFirst(FieldKey.GENRE);
				}
			} catch (Exception e) {
				System.err.println("media stand-in: no tags read from " + f + ": " + e);
			}
			long audioId = db.insert("audio_meta", null, v);
			if (genre != null && !genre.isEmpty()) {
				ContentValues m = new ContentValues();
				m.put("audio_id", audioId);
				m.put("genre_id", genreId(genre));
				db.insert("audio_genres_map", null, m);
			}
		}
	}

	private static void putText(ContentValues v, String column, Tag tag, FieldKey key) {
		String s = tag.getFirst(key);
		if (s != null && !s.trim().isEmpty()) v.put(column, s.trim());
	}

	/** The leading digits: "3/12" gives 3, "2009-05-01" gives 2009. */
	private static void putNumber(ContentValues v, String column, String s) {
		int n = 0;
		while (s != null && n < s.length() && Character.isDigit(s.charAt(n))) n++;
		if (n > 0) v.put(column, Integer.parseInt(s.substring(0, Math.min(n, 9))));
	}

	private long genreId(String name) {
		Cursor c = db.query("audio_genres", new String[] {"_id"}, "name = ?", new String[] {name}, null, null, null);
		try {
			if (c.moveToFirst()) return c.getLong(0);
		} finally {
			c.close();
		}
		ContentValues g = new ContentValues();
		g.put("name", name);
		return db.insert("audio_genres", null, g);
	}

	/** What a URI names: the table or view to read, the table to write, and the rows. */
	private static final class Target {
		String read, write;
		final List<String> where = new ArrayList<String>();
		final List<String> args = new ArrayList<String>();
		boolean audio;

		void only(String column, String value) {
			where.add(column + " = ?");
			args.add(value);
		}

		String selection(String selection) {
			StringBuilder s = new StringBuilder();
			for (String w : where) s.append(s.length() > 0 ? " AND " : "").append(w);
			if (selection != null && !selection.trim().isEmpty())
				s.append(s.length() > 0 ? " AND (" + selection + ")" : selection);
			return s.length() > 0 ? s.toString() : null;
		}

		String[] args(String[] selectionArgs) {
			List<String> all = new ArrayList<String>(args);
			if (selectionArgs != null) all.addAll(Arrays.asList(selectionArgs));
			return all.isEmpty() ? null : all.toArray(new String[0]);
		}
	}

	private static Target target(Uri uri) {
		List<String> p = uri.getPathSegments();
		// The first path segment, the volume name, is never read, so external, internal or any
		// other name reach the same tables, while MediaStore keeps its volumes apart.
		String kind = p.size() >= 3 ? p.get(1) + "/" + p.get(2) : "";
		String id = p.size() > 3 ? p.get(3) : null;
		boolean members = p.size() > 4 && "members".equals(p.get(4));
		String memberId = p.size() > 5 ? p.get(5) : null;
		Target t = new Target();
		if (kind.equals("audio/media") && p.size() > 4 && "genres".equals(p.get(4))) {
			t.read = "track_genres";
			t.only("audio_id", id);
			return t;
		} else if (kind.equals("audio/media")) {
			t.read = t.write = "audio_meta";
			t.audio = true;
		} else if (kind.equals("audio/albums")) {
			t.read = "album_info";
		} else if (kind.equals("audio/artists")) {
			t.read = "artist_info";
		} else if (kind.equals("audio/genres") && members) {
			t.read = "genre_members";
			t.write = "audio_genres_map";
			t.only("genre_id", id);
			if (memberId != null) t.only("audio_id", memberId);
			return t;
		} else if (kind.equals("audio/genres")) {
			t.read = t.write = "audio_genres";
		} else if (kind.equals("audio/playlists") && members) {
			t.read = "playlist_members";
			t.write = "audio_playlists_map";
			t.only("playlist_id", id);
			if (memberId != null) t.only("_id", memberId);
			return t;
		} else if (kind.equals("audio/playlists")) {
			t.read = t.write = "audio_playlists";
		} else if (kind.equals("video/media")) {
			t.read = t.write = "video";
		} else if (kind.equals("images/media")) {
			t.read = t.write = "images";
		} else {
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
		if (id != null) t.only("_id", id);
		return t;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		Target t = target(uri);
		Cursor c = db.query(t.read, projection, t.selection(selection), t.args(selectionArgs), null, null, sortOrder);
		c.setNotificationUri(getContext().getContentResolver(), uri);
		return c;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		Target t = writable(uri);
		ContentValues v = new ContentValues(values);
		// The URI's own ids (playlist_id / genre_id of a members URI) go into the new row.
		for (int i = 0; i < t.where.size(); i++)
			v.put(t.where.get(i).substring(0, t.where.get(i).indexOf(' ')), t.args.get(i));
		if (t.write.equals("audio_playlists")) {
			long now = System.currentTimeMillis() / 1000;
			if (!v.containsKey("date_added")) v.put("date_added", now);
			if (!v.containsKey("date_modified")) v.put("date_modified", now);
		}
		long id = db.insert(t.write, null, v);
		if (id < 0) return null;
		changed(uri, t);
		return ContentUris.withAppendedId(uri, id);
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		Target t = writable(uri);
		int n = db.update(t.write, values, t.selection(selection), t.args(selectionArgs));
		changed(uri, t);
		return n;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		Target t = writable(uri);
		int n = db.delete(t.write, t.selection(selection), t.args(selectionArgs));
		changed(uri, t);
		return n;
	}

	private static Target writable(Uri uri) {
		Target t = target(uri);
		if (t.write == null) throw new UnsupportedOperationException("Read-only URI " + uri);
		return t;
	}

	private void changed(Uri uri, Target t) {
		for (String sql : REFRESH) db.execSQL(sql);
		getContext().getContentResolver().notifyChange(uri, null);
		if (t.audio) {
			getContext().getContentResolver().notifyChange(MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI, null);
			getContext().getContentResolver().notifyChange(MediaStore.Audio.Artists.EXTERNAL_CONTENT_URI, null);
		}
	}

	/** A row's file, as the host's provider opens it for openInputStream and the like. */
	@Override
	public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
		Cursor c = query(uri, new String[] {"_data"}, null, null, null);
		try {
			if (c.getCount() != 1 || !c.moveToFirst() || c.getString(0) == null) throw new FileNotFoundException("No file for " + uri);
			return ParcelFileDescriptor.open(new File(c.getString(0)), ParcelFileDescriptor.parseMode(mode));
		} finally {
			c.close();
		}
	}

	@Override
	public String getType(Uri uri) {
		// Always null here, where MediaStore answers a MIME type for its URIs, such as
		// vnd.android.cursor.dir/audio for the audio collection.
		return null;
	}
}
