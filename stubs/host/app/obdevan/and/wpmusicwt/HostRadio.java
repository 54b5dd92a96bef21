// The radio sites (a stand-in, routed by HostSites): the station directory, its playlists, and the stream servers that they name.
package app.obdevan.and.wpmusicwt;

import com.sun.net.httpserver.HttpExchange;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.Reader;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;

import org.jaudiotagger.audio.AudioFile;
import org.jaudiotagger.audio.AudioFileIO;
import org.jaudiotagger.tag.FieldKey;

/**
 * www.shoutcast.com answers /radio/GENRE with the stations of that genre and /Internet-Radio/TERM
 * with those whose name or genres hold the term (its stations.txt), each with the song on air at
 * its stream server, and /sbin/tunein-station.pls?id=N with the playlist of the Nth station,
 * which names that server. A stream server (a folder holding stream.txt) plays a sample music
 * folder in a loop begun at the epoch: a browser gets its status page, any other client the
 * stream from the track on air.
 */
final class HostRadio {

	private static final File STATIONS = new File(HostSites.ROOT, "www.shoutcast.com/stations.txt");

	static void routes(Map<String, HostSites.Route> routes) {
		routes.put("www.shoutcast.com/radio/", HostRadio::directory);
		routes.put("www.shoutcast.com/Internet-Radio/", HostRadio::directory);
		routes.put("www.shoutcast.com/sbin/tunein-station.pls", HostRadio::playlist);
		for (File site : HostSites.ROOT.listFiles())
			if (new File(site, "stream.txt").isFile()) routes.put(site.getName() + "/", HostRadio::stream);
	}

	private static void directory(HttpExchange x, String host) throws Exception {
		String path = x.getRequestURI().getRawPath();
		String wanted = URLDecoder.decode(path.substring(path.indexOf('/', 1) + 1), "UTF-8").toLowerCase(Locale.ROOT);
		boolean byGenre = path.startsWith("/radio/");
		StringBuilder page = new StringBuilder("<html><body>\n");
		List<String[]> stations = HostSites.table(STATIONS);
		for (int i = 0; i < stations.size(); i++) {
			// name | genres | bitrate | type | listeners | stream server
			String[] s = stations.get(i);
			String genres = s[1].toLowerCase(Locale.ROOT);
			if (byGenre ? !Arrays.asList(genres.split(",\\s*")).contains(wanted)
					: !(s[0].toLowerCase(Locale.ROOT) + ", " + genres).contains(wanted))
				continue;
			List<File> tracks = tracks(s[5]);
			page.append("<div class=\"dirlist\"><div class=\"dirtype\">").append(s[3]).append("</div>")
				.append("<a class=\"playbutton\" name=\"").append(HostSites.html(s[0]))
				.append("\" href=\"http://www.shoutcast.com/sbin/tunein-station.pls?id=").append(i + 1).append("\"></a>")
				.append("<div class=\"playingtext\">Recently Played: ")
				.append(HostSites.html(song(tracks.get(onAir(tracks))))).append("</div>")
				.append("<div class=\"dirlistners\">").append(s[4]).append("</div>")
				.append("<div class=\"dirbitrate\">").append(s[2]).append("</div></div>\n");
		}
		HostSites.send(x, "text/html", page.append("</body></html>\n").toString());
	}

	private static void playlist(HttpExchange x, String host) throws Exception {
		List<String[]> stations = HostSites.table(STATIONS);
		int n;
		try {
			n = Integer.parseInt(HostSites.query(x, "id"));
		} catch (NumberFormatException e) {
			n = 0;
		}
		if (n < 1 || n > stations.size()) {
			HostSites.send(x, 404, "text/plain", "no such station".getBytes(StandardCharsets.UTF_8));
			return;
		}
		String[] s = stations.get(n - 1);
		HostSites.send(x, "audio/x-scpls", "[playlist]\nNumberOfEntries=1\nFile1=http://" + s[5] + "/\nTitle1=(#1 - "
				+ s[4] + "/1000) " + s[0] + "\nLength1=-1\nVersion=2\n");
	}

	private static void stream(HttpExchange x, String host) throws Exception {
		Properties server = server(host);
		List<File> tracks = tracks(host);
		int track = onAir(tracks);
		String agent = x.getRequestHeaders().getFirst("User-Agent");
		if (agent != null && agent.contains("Mozilla")) {
			StringBuilder page = new StringBuilder("<html><body><table>\n");
			String[][] rows = { { "Listener Peak:", server.getProperty("peak") }, { "Stream Title:", server.getProperty("title") },
					{ "Stream Genre:", server.getProperty("genre") }, { "Stream URL:", server.getProperty("url") },
					{ "Current Song:", song(tracks.get(track)) } };
			for (String[] row : rows)
				page.append("<tr><td>").append(row[0]).append("</td><td>").append(HostSites.html(row[1])).append("</td></tr>\n");
			HostSites.send(x, "text/html", page.append("</table></body></html>\n").toString());
			return;
		}
		x.getResponseHeaders().set("Content-Type", "audio/mpeg");
		x.getResponseHeaders().set("icy-name", server.getProperty("title"));
		x.getResponseHeaders().set("icy-genre", server.getProperty("genre"));
		x.getResponseHeaders().set("icy-br", server.getProperty("bitrate"));
		x.sendResponseHeaders(200, 0);
		// On air until the listener leaves.
		for (int i = track; ; i = (i + 1) % tracks.size())
			try (InputStream in = new FileInputStream(tracks.get(i))) {
				HostSites.audio(in, x.getResponseBody());
			}
	}

	private static Properties server(String host) throws Exception {
		Properties p = new Properties();
		try (Reader in = Files.newBufferedReader(new File(new File(HostSites.ROOT, host), "stream.txt").toPath())) {
			p.load(in);
		}
		return p;
	}

	/** The tracks that a stream server plays, in order. */
	private static List<File> tracks(String host) throws Exception {
		File[] files = new File("stubs/host/music", server(host).getProperty("music")).listFiles((d, name) -> name.endsWith(".mp3"));
		Arrays.sort(files);
		return new ArrayList<File>(Arrays.asList(files));
	}

	/** The index of the track on air now. */
	private static int onAir(List<File> tracks) throws Exception {
		long[] ends = new long[tracks.size()];
		long total = 0;
		for (int i = 0; i < ends.length; i++)
			ends[i] = total += Math.round(AudioFileIO.read(tracks.get(i)).getAudioHeader().getPreciseTrackLength() * 1000);
		long at = System.currentTimeMillis() % total;
		int i = 0;
		while (ends[i] <= at) i++;
		return i;
	}

	/** "artist - title", from the track's tags. */
	private static String song(File track) throws Exception {
		AudioFile f = AudioFileIO.read(track);
		return f.getTag().getFirst(FieldKey.ARTIST) + " - " + f.getTag().getFirst(FieldKey.TITLE);
	}
}
