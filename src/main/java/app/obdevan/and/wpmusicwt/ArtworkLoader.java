package app.obdevan.and.wpmusicwt;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.Display;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.jaudiotagger.audio.AudioFileIO;
import org.jaudiotagger.tag.images.Artwork;

import de.umass.lastfm.Artist;
import de.umass.lastfm.Caller;
import de.umass.lastfm.ImageSize;

/**
 * Makes the large bitmaps of the app: artist backgrounds and cards (Last.fm artist images kept in
 * the DiskCache), album art (MediaStore, else the tracks' embedded art) and grids of it. Every
 * method blocks, so callers run them off the UI thread.
 */
public final class ArtworkLoader {

	static final Uri ALBUM_ART_URI = Uri.parse("content://media/external/audio/albumart");

	/** The artist's background sized to the display, or null when the artist has no image. */
	static Bitmap getArtistBackground(Context context, String artist, Display display) throws Exception {
		return getArtistCard(context, artist, display.getWidth(), display.getHeight());
	}

	/** The artist's image cropped to w x h. It is downloaded once and then read from the DiskCache. */
	static Bitmap getArtistCard(Context context, String artist, int w, int h) throws Exception {
		final File file = artistFile(context, artist);
		if (!file.exists()) {
			Caller.getInstance().setCache(null);
			final String url = Artist.getInfo(artist, ScrobblingService.apiKey).getImageURL(ImageSize.MEGA);
			if (url == null || !url.contains("http"))
				return null;
			FileUtils.writeByteArrayToFile(file, download(context, url));
		}
		return fill(decode(FileUtils.readFileToByteArray(file), w, h), w, h);
	}

	/** Downloads a picked image, keeps it as the artist's background from now on, and returns it. */
	static Bitmap downloadAlbumBackground(Context context, String artist, String url, Display display)
			throws Exception {
		final byte[] data = download(context, url);
		FileUtils.writeByteArrayToFile(artistFile(context, artist), data);
		return fill(decode(data, display.getWidth(), display.getHeight()), display.getWidth(), display.getHeight());
	}

	/** An image from the web cropped to w x h. */
	static Bitmap downloadArtistImage(Context context, String url, int w, int h) throws Exception {
		return fill(decode(download(context, url), w, h), w, h);
	}

	/** The art of the album with this title and artist, sized to the display; null when it has none. */
	static Bitmap getAlbumBackground(Context context, String album, String artist, Display display) {
		final Cursor c = context.getContentResolver().query(MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Audio.Albums._ID }, MediaStore.Audio.Albums.ALBUM + "=? AND "
						+ MediaStore.Audio.Albums.ARTIST + "=?", new String[] { album, artist }, null);
		if (c == null)
			return null;
		try {
			if (!c.moveToFirst())
				return null;
			return fill(getAlbumArt(context, c.getInt(0), Math.max(display.getWidth(), display.getHeight())),
					display.getWidth(), display.getHeight());
		} finally {
			c.close();
		}
	}

	/** A white bitmap the size of the display. */
	static Bitmap createBlankBitmap(Display display) {
		final Bitmap b = Bitmap.createBitmap(display.getWidth(), display.getHeight(), Bitmap.Config.RGB_565);
		b.eraseColor(Color.WHITE);
		return b;
	}

	/** A w x h bitmap in the theme colour. */
	static Bitmap createColorBitmap(int w, int h) {
		final Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.RGB_565);
		b.eraseColor(ThemeColors.getThemeColor());
		return b;
	}

	/** Two rows of album covers in random order across w x h; null when no album has art. */
	static Bitmap createAlbumMosaic(Context context, int w, int h) {
		return albumTiles(context, w, h, h / 2);
	}

	/** n x n album covers in random order on a size x size square; null when no album has art. */
	static Bitmap createAlbumGrid(Context context, int size, int n) {
		return albumTiles(context, size, size, size / n);
	}

	private static Bitmap albumTiles(Context context, int w, int h, int tile) {
		final Cursor c = context.getContentResolver().query(MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Audio.Albums._ID }, null, null, null);
		if (c == null || tile <= 0)
			return null;
		final Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.RGB_565);
		result.eraseColor(ThemeColors.getThemeColor());
		final Canvas canvas = new Canvas(result);
		final int cols = (w + tile - 1) / tile;
		final int tiles = cols * (h / tile);
		final List<Integer> order = new ArrayList<Integer>();
		for (int i = 0; i < c.getCount(); i++)
			order.add(i);
		Collections.shuffle(order);
		int drawn = 0;
		try {
			for (int i = 0; drawn < tiles && i < order.size(); i++) {
				c.moveToPosition(order.get(i));
				final Bitmap art = fill(getAlbumArt(context, c.getInt(0), tile), tile, tile);
				if (art != null) {
					canvas.drawBitmap(art, (drawn % cols) * tile, (drawn / cols) * tile, null);
					art.recycle();
					drawn++;
				}
			}
		} finally {
			c.close();
		}
		return drawn == 0 ? null : result;
	}

	/** The album's art at about size x size, or null when neither MediaStore nor its tracks have any. */
	static Bitmap getAlbumArt(Context context, int albumId, int size) {
		final byte[] data = getAlbumArtData(context, albumId);
		return data == null ? null : decode(data, size, size);
	}

	/**
	 * The encoded art of an album: MediaStore's album art, else the file in the album's ALBUM_ART
	 * column, else the embedded artwork of the first of its tracks that has one.
	 */
	static byte[] getAlbumArtData(Context context, int albumId) {
		try {
			final InputStream in = context.getContentResolver().openInputStream(
					ContentUris.withAppendedId(ALBUM_ART_URI, albumId));
			try {
				return IOUtils.toByteArray(in);
			} finally {
				IOUtils.closeQuietly(in);
			}
		} catch (Exception e) {
		}
		Cursor c = context.getContentResolver().query(MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Audio.Albums.ALBUM_ART }, MediaStore.Audio.Albums._ID + "=?",
				new String[] { String.valueOf(albumId) }, null);
		if (c != null) {
			try {
				if (c.moveToFirst() && c.getString(0) != null && new File(c.getString(0)).isFile())
					return FileUtils.readFileToByteArray(new File(c.getString(0)));
			} catch (Exception e) {
			} finally {
				c.close();
			}
		}
		c = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Audio.Media.DATA }, MediaStore.Audio.Media.ALBUM_ID + "=?",
				new String[] { String.valueOf(albumId) }, null);
		if (c == null)
			return null;
		try {
			while (c.moveToNext()) {
				try {
					final Artwork art = AudioFileIO.read(new File(c.getString(0))).getTag().getFirstArtwork();
					if (art != null && art.getBinaryData() != null)
						return art.getBinaryData();
				} catch (Exception e) {
				}
			}
		} finally {
			c.close();
		}
		return null;
	}

	/** The bytes behind a URL, downloaded once into the DiskCache and read from there later. */
	static byte[] download(Context context, String url) throws Exception {
		final File file = new DiskCache(context).getHashedFile(url);
		if (file.length() > 0)
			return FileUtils.readFileToByteArray(file);
		final HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setConnectTimeout(5000);
		connection.setReadTimeout(10000);
		final InputStream in = connection.getInputStream();
		try {
			final byte[] data = IOUtils.toByteArray(in);
			FileUtils.writeByteArrayToFile(file, data);
			return data;
		} finally {
			IOUtils.closeQuietly(in);
			connection.disconnect();
		}
	}

	/** Decodes an image, halving it while it stays at least w x h; null when it is no image. */
	static Bitmap decode(byte[] data, int w, int h) {
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeByteArray(data, 0, data.length, options);
		int sample = 1;
		while (options.outWidth / (sample * 2) >= w && options.outHeight / (sample * 2) >= h)
			sample *= 2;
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		return BitmapFactory.decodeByteArray(data, 0, data.length, options);
	}

	/** Scales the bitmap to cover w x h and crops the overflow evenly; null stays null. */
	static Bitmap fill(Bitmap src, int w, int h) {
		if (src == null || (src.getWidth() == w && src.getHeight() == h))
			return src;
		final Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.RGB_565);
		final float scale = Math.max((float) w / src.getWidth(), (float) h / src.getHeight());
		final Matrix matrix = new Matrix();
		matrix.setScale(scale, scale);
		matrix.postTranslate((w - src.getWidth() * scale) / 2, (h - src.getHeight() * scale) / 2);
		new Canvas(result).drawBitmap(src, matrix, new Paint(Paint.FILTER_BITMAP_FLAG));
		src.recycle();
		return result;
	}

	private static File artistFile(Context context, String artist) {
		return new DiskCache(context).getHashedFile("artist:" + artist.toLowerCase(Locale.US));
	}
}
