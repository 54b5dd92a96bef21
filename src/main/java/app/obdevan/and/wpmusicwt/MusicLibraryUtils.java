package app.obdevan.and.wpmusicwt;

/**
 * Shared helpers of the music library screens.
 */
public final class MusicLibraryUtils {

	/** The jump grid's letters: "#" for names that start with no letter, then a to z. */
	public static final String[] alphabetIndex = { "#", "a", "b", "c", "d", "e", "f", "g", "h", "i",
			"j", "k", "l", "m", "n", "o", "p", "q", "r", "s", "t", "u", "v", "w", "x", "y", "z" };

	/** Whether the lists show letter header bars (setting showjumptile_check). */
	public static boolean enabled = true;

	private MusicLibraryUtils() {
	}

	/** The index letter of a name: its first letter in lower case, or "#" when it starts with none. */
	public static String getIndexLetter(final String name) {
		if (name == null || name.trim().length() == 0) return "#";
		final char first = Character.toLowerCase(name.trim().charAt(0));
		return first >= 'a' && first <= 'z' ? String.valueOf(first) : "#";
	}

	// --- library ---

	/**
	 * Frees a view tree when its screen is destroyed: drops every background drawable's callback
	 * and the background itself, and empties each ViewGroup (AdapterViews keep their children).
	 */
	public static void releaseView(final android.view.View view) {
		if (view == null) return;
		if (view.getBackground() != null) {
			view.getBackground().setCallback(null);
			view.setBackgroundDrawable(null);
		}
		if (view instanceof android.view.ViewGroup) {
			final android.view.ViewGroup group = (android.view.ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++)
				releaseView(group.getChildAt(i));
			if (!(view instanceof android.widget.AdapterView)) group.removeAllViews();
		}
	}

	/** A time in milliseconds as m:ss, or h:mm:ss from one hour on; 61000 gives "1:01". */
	public static String formatTime(final long ms) {
		final long seconds = Math.max(ms, 0) / 1000;
		final long hours = seconds / 3600;
		if (hours > 0)
			return String.format(java.util.Locale.US, "%d:%02d:%02d", hours, seconds / 60 % 60, seconds % 60);
		return String.format(java.util.Locale.US, "%d:%02d", seconds / 60, seconds % 60);
	}

	/** A byte count for people: si counts in 1000s (kB, MB), otherwise in 1024s (KiB, MiB). */
	public static String formatFileSize(final long bytes, final boolean si) {
		final int unit = si ? 1000 : 1024;
		if (bytes < unit) return bytes + " B";
		final int exp = (int) (Math.log(bytes) / Math.log(unit));
		final String prefix = (si ? "kMGTPE" : "KMGTPE").charAt(exp - 1) + (si ? "" : "i");
		return String.format(java.util.Locale.US, "%.1f %sB", bytes / Math.pow(unit, exp), prefix);
	}

	/** The total size in bytes of the files in a folder and its subfolders. */
	public static long calculateSize(final java.io.File dir) {
		long size = 0;
		final java.io.File[] files = dir.listFiles();
		if (files != null)
			for (final java.io.File file : files)
				size += file.isDirectory() ? calculateSize(file) : file.length();
		return size;
	}

	/** Copies a stream to its end; neither stream is closed. */
	public static void copyStream(final java.io.InputStream in, final java.io.OutputStream out) throws java.io.IOException {
		final byte[] buffer = new byte[8192];
		for (int n; (n = in.read(buffer)) != -1;)
			out.write(buffer, 0, n);
	}

	/** A cached image file at full size, or null when it is missing or no image. */
	public static android.graphics.Bitmap decodeBitmap(final java.io.File file) {
		if (file == null || !file.exists()) return null;
		return android.graphics.BitmapFactory.decodeFile(file.getPath());
	}

	/**
	 * An image file decoded at a reduced size: the sample size starts at minSample and doubles while
	 * the image stays at least size pixels in both directions. Null when it is missing or no image.
	 */
	public static android.graphics.Bitmap decodeScaledBitmap(final java.io.File file, final int size, final int minSample) {
		if (file == null || !file.exists()) return null;
		final android.graphics.BitmapFactory.Options options = new android.graphics.BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		android.graphics.BitmapFactory.decodeFile(file.getPath(), options);
		if (options.outWidth <= 0 || options.outHeight <= 0) return null;
		int sample = Math.max(minSample, 1);
		while (options.outWidth / (sample * 2) >= size && options.outHeight / (sample * 2) >= size)
			sample *= 2;
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		return android.graphics.BitmapFactory.decodeFile(file.getPath(), options);
	}

	public static android.graphics.Bitmap decodeSampledBitmap(final java.io.File file, final int size) {
		return decodeScaledBitmap(file, size, 1);
	}

	/** The id of the playlist with this name, or -1 when there is none. */
	public static int getPlaylistId(final String name, final android.content.Context context) {
		final android.database.Cursor cursor = context.getContentResolver().query(
				android.provider.MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, new String[] { "_id" }, "name=?",
				new String[] { name }, "name");
		int id = -1;
		if (cursor != null) {
			if (cursor.moveToFirst()) id = cursor.getInt(0);
			cursor.close();
		}
		return id;
	}

	/** Whether a network connection is up. */
	public static boolean isNetworkConnected(final android.content.Context context) {
		final android.net.NetworkInfo info = ((android.net.ConnectivityManager) context
				.getSystemService(android.content.Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	private static void createRatingsTable(final android.content.Context context) {
		DbHelper.open(context);
		DbHelper.execute("CREATE TABLE IF NOT EXISTS TRACKRATINGS (_id INTEGER, Title VARCHAR, Artist VARCHAR, Album VARCHAR, Rating INTEGER);");
	}

	private static int readRating(final String sql, final String[] args) {
		final android.database.Cursor cursor = DbHelper.query(sql, args);
		int rating = 0;
		if (cursor.moveToFirst()) rating = cursor.getInt(0);
		cursor.close();
		return rating;
	}

	/**
	 * Stores a track's rating (5 = loved, 0 = not) in TRACKRATINGS under its audio id, replacing
	 * the earlier one.
	 */
	public static void saveTrackRating(final android.content.Context context, final String album, final String artist,
			final String title, final int rating, final long trackId) {
		createRatingsTable(context);
		DbHelper.database.delete("TRACKRATINGS", "_id = ?", new String[] { String.valueOf(trackId) });
		final android.content.ContentValues values = new android.content.ContentValues();
		values.put("_id", trackId);
		values.put("Title", title);
		values.put("Artist", artist);
		values.put("Album", album);
		values.put("Rating", rating);
		DbHelper.insertRow("TRACKRATINGS", values);
	}

	/** The stored rating of a track by its audio id, 0 when it has none. */
	public static int getRating(final android.content.Context context, final String artist, final String album,
			final long trackId) {
		createRatingsTable(context);
		return readRating("SELECT Rating FROM TRACKRATINGS WHERE _id = ?", new String[] { String.valueOf(trackId) });
	}

	/** The stored rating of a track by its title, artist and album, 0 when it has none. */
	public static int getTrackRating(final android.content.Context context, final String artist, final String album,
			final CharSequence title) {
		createRatingsTable(context);
		return readRating("SELECT Rating FROM TRACKRATINGS WHERE Title = ? AND Artist = ? AND Album = ?",
				new String[] { String.valueOf(title), artist, album });
	}

	/**
	 * A track's lyrics: the saved file (lyrics folder, "title####artist.zpl", as MeWantLyrics lists
	 * them), else the lyrics tag of the audio file at path, else, with download, the fetched text,
	 * which is then saved. Null when there are none.
	 */
	public static String getLyrics(final android.content.Context context, final String artist, final String title,
			final Boolean download, final String path) throws java.io.IOException {
		final java.io.File dir = android.os.Environment.MEDIA_MOUNTED.equals(android.os.Environment.getExternalStorageState())
				? new java.io.File(android.os.Environment.getExternalStorageDirectory(), "/data/zplayer/lyr")
				: context.getCacheDir();
		final java.io.File file = new java.io.File(dir, title + "####" + artist + ".zpl");
		if (file.exists()) return org.apache.commons.io.FileUtils.readFileToString(file, "UTF-8");
		if (path != null) {
			try {
				final org.jaudiotagger.tag.Tag tag = org.jaudiotagger.audio.AudioFileIO.read(new java.io.File(path)).getTag();
				if (tag != null && tag.getFirst(org.jaudiotagger.tag.FieldKey.LYRICS).length() > 0)
					return tag.getFirst(org.jaudiotagger.tag.FieldKey.LYRICS);
			} catch (final Exception e) {
			}
		}
		if (download == null || !download) return null;
		final String lyrics = LyricsFetcher.fetchLyrics(artist, title);
		if (lyrics == null || lyrics.length() == 0) return null;
		dir.mkdirs();
		org.apache.commons.io.FileUtils.writeStringToFile(file, lyrics, "UTF-8");
		return lyrics;
	}

	// --- podcasts and downloads ---

	/**
	 * Folders for podcast downloads, relative to external storage (public directory types), picked
	 * by the pod_down_loc preference.
	 */
	public static final String[] storageDirectories = { android.os.Environment.DIRECTORY_PODCASTS,
			android.os.Environment.DIRECTORY_MUSIC, android.os.Environment.DIRECTORY_DOWNLOADS };

	private static final String DOWNLOAD_IDS_KEY = "download_ids";

	/** Remaining time of a video, e.g. 61000 ms gives "-" followed by formatTime's "1:01". */
	public static String formatRemainingTime(final int ms) {
		return "-" + formatTime(ms);
	}

	/** Subscribes to a podcast: one SUBPODCAST row. False when it is already subscribed. */
	public static boolean saveSubPodcast(final android.content.Context context, final String name,
			final String owner, final String link, final String imageUrl) {
		try {
			DbHelper.open(context);
			DbHelper.execute("CREATE TABLE IF NOT EXISTS SUBPODCAST (NAME VARCHAR, OWNER VARCHAR, LINK VARCHAR, IMGURL VARCHAR);");
			final String encodedName = java.net.URLEncoder.encode(name, "UTF-8");
			final android.database.Cursor cursor = DbHelper.query(
					"SELECT NAME FROM SUBPODCAST WHERE NAME = ? AND LINK = ?", new String[] { encodedName, link });
			final boolean subscribed = cursor.getCount() > 0;
			cursor.close();
			if (subscribed) return false;
			final android.content.ContentValues values = new android.content.ContentValues();
			values.put("NAME", encodedName);
			values.put("OWNER", java.net.URLEncoder.encode(owner, "UTF-8"));
			values.put("LINK", link);
			values.put("IMGURL", imageUrl);
			DbHelper.insertRow("SUBPODCAST", values);
			return true;
		} catch (final Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Unsubscribes from a podcast and drops its settings; with deleteFiles its download folder
	 * (storageDirectories[pod_down_loc]/name) goes too. False when it was not subscribed.
	 */
	public static boolean deletePodcast(final android.content.Context context, final String name,
			final boolean deleteFiles) {
		try {
			DbHelper.open(context);
			DbHelper.execute("CREATE TABLE IF NOT EXISTS SUBPODCAST (NAME VARCHAR, OWNER VARCHAR, LINK VARCHAR, IMGURL VARCHAR);");
			DbHelper.execute("CREATE TABLE IF NOT EXISTS PODCASTSUBSETTINGS (NAME VARCHAR, LINK VARCHAR, AUTO BOOLEAN, KEEP INTEGER);");
			final String[] args = { java.net.URLEncoder.encode(name, "UTF-8") };
			final int removed = DbHelper.database.delete("SUBPODCAST", "NAME = ?", args);
			DbHelper.database.delete("PODCASTSUBSETTINGS", "NAME = ?", args);
			if (deleteFiles) {
				final int location = android.preference.PreferenceManager.getDefaultSharedPreferences(context)
						.getInt("pod_down_loc", 0);
				org.apache.commons.io.FileUtils.deleteQuietly(new java.io.File(android.os.Environment
						.getExternalStorageDirectory() + java.io.File.separator + storageDirectories[location], name));
			}
			return removed > 0;
		} catch (final Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/** Remembers a DownloadManager id so that MyDownloadsXtra lists it. */
	public static void addDownloadId(final android.content.Context context, final long id) {
		final android.content.SharedPreferences prefs = android.preference.PreferenceManager
				.getDefaultSharedPreferences(context);
		final String ids = prefs.getString(DOWNLOAD_IDS_KEY, "");
		prefs.edit().putString(DOWNLOAD_IDS_KEY, ids.length() == 0 ? String.valueOf(id) : ids + "," + id).commit();
	}

	/** The remembered DownloadManager ids, oldest first. */
	public static long[] getDownloadIds(final android.content.Context context) {
		final String ids = android.preference.PreferenceManager.getDefaultSharedPreferences(context)
				.getString(DOWNLOAD_IDS_KEY, "");
		if (ids.length() == 0) return new long[0];
		final String[] parts = ids.split(",");
		final long[] result = new long[parts.length];
		for (int i = 0; i < parts.length; i++)
			result[i] = Long.parseLong(parts[i]);
		return result;
	}

	/** Forgets a DownloadManager id; the download itself is left alone. */
	public static void removeDownloadId(final android.content.Context context, final int id) {
		final StringBuilder kept = new StringBuilder();
		for (final long stored : getDownloadIds(context))
			if (stored != id) kept.append(kept.length() == 0 ? "" : ",").append(stored);
		android.preference.PreferenceManager.getDefaultSharedPreferences(context).edit()
				.putString(DOWNLOAD_IDS_KEY, kept.toString()).commit();
	}

	/** Reads a URL as text, each line trimmed and the lines joined without breaks. */
	public static String readUrlContent(final String url) throws java.io.IOException {
		final StringBuilder builder = new StringBuilder();
		final java.io.BufferedReader reader = new java.io.BufferedReader(new java.io.InputStreamReader(
				new java.net.URL(url).openStream(), "UTF-8"));
		try {
			for (String line; (line = reader.readLine()) != null;)
				builder.append(line.trim());
		} finally {
			reader.close();
		}
		return builder.toString();
	}

	// --- online info ---

	/** The Last.fm web service root. */
	static final String LASTFM_ROOT = "http://ws.audioscrobbler.com/2.0/";

	/** Builds a Last.fm request URL for a method and its "name", "value" pairs (values URL-encoded). */
	private static String lastFmUrl(final String method, final String... params) throws java.io.IOException {
		final StringBuilder url = new StringBuilder(LASTFM_ROOT).append("?method=").append(method);
		for (int i = 0; i + 1 < params.length; i += 2)
			url.append('&').append(params[i]).append('=').append(java.net.URLEncoder.encode(params[i + 1], "UTF-8"));
		return url.append("&api_key=").append(ScrobblingService.apiKey).toString();
	}

	/** Fetches a Last.fm method as JSON (format=json); an error reply has none of the keys callers read. */
	private static org.json.JSONObject lastFmJson(final String method, final String... params) throws Exception {
		final String body = org.jsoup.Jsoup.connect(lastFmUrl(method, params) + "&format=json")
				.ignoreContentType(true).execute().body();
		return new org.json.JSONObject(body);
	}

	/** Fetches a Last.fm method as its XML reply. */
	private static org.jsoup.nodes.Document lastFmXml(final String method, final String... params) throws Exception {
		return org.jsoup.Jsoup.connect(lastFmUrl(method, params)).ignoreContentType(true)
				.parser(org.jsoup.parser.Parser.xmlParser()).get();
	}

	/**
	 * The items of a Last.fm list method (chart.getTopArtists, artist.getTopAlbums, ...): the
	 * reply's listKey object holds one itemKey entry each, an object when there is only one, none when empty.
	 */
	public static org.json.JSONArray getLastFmList(final String method, final String listKey, final String itemKey,
			final String... params) throws Exception {
		final org.json.JSONObject list = lastFmJson(method, params).getJSONObject(listKey);
		final org.json.JSONArray items = list.has(itemKey) ? list.optJSONArray(itemKey) : new org.json.JSONArray();
		return items != null ? items : new org.json.JSONArray().put(list.getJSONObject(itemKey));
	}

	/** A user's recent tracks (user.getRecentTracks): one track element each, with artist and name. */
	public static org.jsoup.nodes.Document getRecentTracks(final String user) throws Exception {
		return lastFmXml("user.getrecenttracks", "user", user);
	}

	/** A user's friends (user.getFriends): one user element each, with name and realname. */
	public static org.jsoup.select.Elements getFriends(final String user) throws Exception {
		return lastFmXml("user.getfriends", "user", user).select("user");
	}

	/** The artist's full biography as HTML (artist.getInfo bio.content). The album name is not needed by the service. */
	public static String getArtistBio(final android.content.Context context, final String artist, final String album) throws Exception {
		return lastFmJson("artist.getinfo", "artist", artist, "autocorrect", "1").getJSONObject("artist")
				.getJSONObject("bio").getString("content");
	}

	/** The short artist summary as HTML (artist.getInfo bio.summary). */
	public static String getArtistWikiSummary(final android.content.Context context, final String artist) throws Exception {
		return lastFmJson("artist.getinfo", "artist", artist, "autocorrect", "1").getJSONObject("artist")
				.getJSONObject("bio").getString("summary");
	}

	/** The album's review as HTML (album.getInfo wiki.content). */
	public static String getAlbumBio(final android.content.Context context, final String album, final String artist) throws Exception {
		return lastFmJson("album.getinfo", "artist", artist, "album", album, "autocorrect", "1").getJSONObject("album")
				.getJSONObject("wiki").getString("content");
	}

	/** The track's wiki summary as HTML (track.getInfo wiki.summary). */
	public static String getTrackWikiSummary(final android.content.Context context, final String artist, final String title) throws Exception {
		return lastFmJson("track.getinfo", "artist", artist, "track", title, "autocorrect", "1").getJSONObject("track")
				.getJSONObject("wiki").getString("summary");
	}

	/** Up to 12 similar artists (artist.getSimilar): {name, image:[{"#text", size}]} each, enough for the grid and its "more" tile. */
	public static org.json.JSONArray getSimilarArtists(final android.content.Context context, final String artist) throws Exception {
		return lastFmJson("artist.getsimilar", "artist", artist, "autocorrect", "1", "limit", "12")
				.getJSONObject("similarartists").getJSONArray("artist");
	}

	/** The similar artists of the gallery (artist.getSimilar, the service's default count). */
	public static org.json.JSONArray fetchSimilarArtists(final String artist) throws Exception {
		return lastFmJson("artist.getsimilar", "artist", artist, "autocorrect", "1")
				.getJSONObject("similarartists").getJSONArray("artist");
	}

	/** The album's buy offers (album.getBuylinks affiliation elements: supplierName, price, buyLink). */
	public static org.jsoup.select.Elements getBuyLinks(final android.content.Context context, final String artist, final String album) throws Exception {
		return lastFmXml("album.getbuylinks", "artist", artist, "album", album, "autocorrect", "1",
				"country", java.util.Locale.getDefault().getCountry()).select("affiliation");
	}

	/** The largest Last.fm cover of an album (album.getInfo, last image), or null when it has none. */
	public static String findCoverArtUrl(final String artist, final String album) throws Exception {
		final org.json.JSONArray images = lastFmJson("album.getinfo", "artist", artist, "album", album, "autocorrect", "1")
				.getJSONObject("album").getJSONArray("image");
		final String url = images.getJSONObject(images.length() - 1).getString("#text");
		return url.contains("http") ? url : null;
	}
}
