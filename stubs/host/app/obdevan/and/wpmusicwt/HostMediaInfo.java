// Stand-in for the host's media decoder: tells Robolectric's MediaPlayer the real length of each local audio or video file.
package app.obdevan.and.wpmusicwt;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.jaudiotagger.audio.AudioFileIO;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

/**
 * A data source may be a path, a file:// URI or a content://media URI (read through the media
 * stand-in), or an http(s) address: a stream, or a file it serves. Anything else gets no info, so
 * setDataSource refuses it.
 */
final class HostMediaInfo implements ShadowMediaPlayer.MediaInfoProvider {

	private final Context context;

	HostMediaInfo(Context context) {
		this.context = context;
	}

	@Override
	public ShadowMediaPlayer.MediaInfo get(DataSource source) {
		String s = ReflectionHelpers.getField(source, "dataSource");
		String path = s;
		if (s.startsWith("http:") || s.startsWith("https:")) {
			return stream(s);
		} else if (s.startsWith("file:")) {
			path = Uri.parse(s).getPath();
		} else if (s.startsWith("content://media/")) {
			path = null;
			Cursor c = context.getContentResolver().query(Uri.parse(s), new String[] {"_data"}, null, null, null);
			if (c != null) {
				if (c.moveToFirst()) path = c.getString(0);
				c.close();
			}
		}
		if (path == null || !new File(path).isFile()) return null;
		int video = videoLength(new File(path));
		if (video >= 0) return new ShadowMediaPlayer.MediaInfo(video, 0);
		try {
			double seconds = AudioFileIO.read(new File(path)).getAudioHeader().getPreciseTrackLength();
			return new ShadowMediaPlayer.MediaInfo((int) Math.round(seconds * 1000), 0);
		} catch (Exception e) {
			System.err.println("media stand-in: cannot read " + path + ": " + e);
			return null;
		}
	}

	/**
	 * A live stream has no end; one that does not answer with audio never gets ready. An audio or
	 * video answer of known length is a file (a podcast episode), read as a local one.
	 */
	private ShadowMediaPlayer.MediaInfo stream(String url) {
		boolean audio = false;
		try {
			HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
			try {
				String type = c.getContentType();
				boolean ok = c.getResponseCode() == HttpURLConnection.HTTP_OK && type != null;
				audio = ok && type.startsWith("audio/");
				if ((audio || ok && type.startsWith("video/")) && c.getContentLengthLong() >= 0) return file(url, c);
			} finally {
				c.disconnect();
			}
		} catch (IOException e) {
			// out of reach
		}
		return new ShadowMediaPlayer.MediaInfo(Integer.MAX_VALUE, audio ? 0 : -1);
	}

	/** The info of the file an answer brings, read as a local one. */
	private ShadowMediaPlayer.MediaInfo file(String url, HttpURLConnection c) throws IOException {
		String name = new URL(url).getPath();
		File body = File.createTempFile("episode", name.substring(Math.max(name.lastIndexOf('.'), 0)));
		try {
			Files.copy(c.getInputStream(), body.toPath(), StandardCopyOption.REPLACE_EXISTING);
			return get(DataSource.toDataSource(body.getPath()));
		} finally {
			body.delete();
		}
	}

	/** The length in ms that an MP4/3GP file's movie header (moov/mvhd) gives, or -1 for other files. */
	static int videoLength(File file) {
		try (RandomAccessFile in = new RandomAccessFile(file, "r")) {
			long at = 0, end = in.length();
			byte[] type = new byte[4];
			while (at + 8 <= end) {
				in.seek(at);
				long size = in.readInt() & 0xffffffffL;
				in.readFully(type);
				String box = new String(type, StandardCharsets.ISO_8859_1);
				if (at == 0 && !box.equals("ftyp")) return -1;
				int header = 8;
				if (size == 1) {
					size = in.readLong();
					header = 16;
				} else if (size == 0) {
					size = end - at;
				}
				if (size < header) return -1;
				if (box.equals("moov")) {
					end = at + size;
					at += header;
				} else if (box.equals("mvhd")) {
					int version = in.readUnsignedByte();
					in.skipBytes(3 + (version == 1 ? 16 : 8));
					long scale = in.readInt() & 0xffffffffL;
					long duration = version == 1 ? in.readLong() : in.readInt() & 0xffffffffL;
					return scale > 0 ? (int) (duration * 1000 / scale) : -1;
				} else {
					at += size;
				}
			}
		} catch (IOException e) {
			System.err.println("media stand-in: cannot read " + file + ": " + e);
		}
		return -1;
	}
}
