package app.util;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;

/**
 * Reads the status page of the SHOUTcast server that sends a stream: the page at the root of
 * the stream's host and port, whose table rows pair a label ("Stream Title:", "Current Song:",
 * "Stream Genre:", "Stream URL:", "Listener Peak:") with its value.
 */
public class ShoutCastScraper implements Scraper {

	/** No status page is longer; this also bounds what is read if the server sends audio. */
	private static final int MAX_BYTES = 64 * 1024;

	private volatile HttpURLConnection connection;

	@Override
	public List scrape(URI uri) throws Exception {
		URL page = new URL(uri.getScheme(), uri.getHost(), uri.getPort(), "/");
		HttpURLConnection conn = (HttpURLConnection) page.openConnection();
		connection = conn;
		List<Stream> streams = new ArrayList<Stream>();
		try {
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			// The server answers a browser with the status page and anyone else with the audio.
			conn.setRequestProperty("User-Agent", "Mozilla/5.0");
			String type = conn.getContentType();
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK || (type != null && !type.contains("html")))
				return streams;
			byte[] buf = new byte[MAX_BYTES];
			int n = 0, r;
			InputStream in = conn.getInputStream();
			while (n < buf.length && (r = in.read(buf, n, buf.length - n)) > 0) n += r;
			in.close();

			Map<String, String> rows = new HashMap<String, String>();
			for (Element td : Jsoup.parse(new ByteArrayInputStream(buf, 0, n), null, page.toString()).select("td")) {
				Element value = td.nextElementSibling();
				if (value != null && td.text().endsWith(":")) rows.put(td.text().trim(), value.text().trim());
			}
			String title = rows.containsKey("Stream Title:") ? rows.get("Stream Title:") : rows.get("Stream Name:");
			String song = rows.get("Current Song:");
			if (title == null && song == null) return streams;
			Integer peak = null;
			try {
				peak = Integer.valueOf(rows.get("Listener Peak:"));
			} catch (NumberFormatException e) {
				// no peak count on this page
			}
			streams.add(new Stream(title, song, rows.get("Stream Genre:"), rows.get("Stream URL:"), peak));
			return streams;
		} finally {
			conn.disconnect();
			connection = null;
		}
	}

	/** Drops the connection of a scrape still under way. */
	public void kill() {
		HttpURLConnection conn = connection;
		if (conn != null) conn.disconnect();
	}
}
