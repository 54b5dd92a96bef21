// Stand-in for the host's media decoder: tells Robolectric's MediaPlayer the real length of each local file.
package app.obdevan.and.wpmusicwt;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

import org.jaudiotagger.audio.AudioFileIO;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

/**
 * A data source may be a path, a file:// URI or a content://media URI (read through the media
 * stand-in), or an http(s) address: a stream. Anything else gets no info, so setDataSource
 * refuses it.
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
		try {
			double seconds = AudioFileIO.read(new File(path)).getAudioHeader().getPreciseTrackLength();
			return new ShadowMediaPlayer.MediaInfo((int) Math.round(seconds * 1000), 0);
		} catch (Exception e) {
			System.err.println("media stand-in: cannot read " + path + ": " + e);
			return null;
		}
	}

	/** A live stream has no end; one that does not answer with audio never gets ready. */
	private static ShadowMediaPlayer.MediaInfo stream(String url) {
		boolean audio = false;
		try {
			HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
			try {
				String type = c.getContentType();
				audio = c.getResponseCode() == HttpURLConnection.HTTP_OK && type != null && type.startsWith("audio/");
			} finally {
				c.disconnect();
			}
		} catch (IOException e) {
			// out of reach
		}
		return new ShadowMediaPlayer.MediaInfo(Integer.MAX_VALUE, audio ? 0 : -1);
	}
}
