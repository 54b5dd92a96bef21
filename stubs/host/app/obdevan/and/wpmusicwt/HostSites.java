// The remote sites that the app names (a stand-in): one server on this machine answers for every host with a folder in stubs/sites.
package app.obdevan.and.wpmusicwt;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * The run maps each folder name of stubs/sites onto -Dsites.ip (pom.xml writes the JVM's hosts
 * file, and a certificate for those names that the run trusts); there the server answers http on
 * port 80 and https on 443. A request goes to the route of its host and the longest path prefix
 * that matches (ROUTES); with none, it gets the file stubs/sites/HOST/PATH, or 404. Audio goes at
 * 8 kB/s, a slow link, so that streams and downloads take their time. The servers are kept
 * JVM-wide: each Robolectric sandbox loads this class anew.
 */
final class HostSites {

	static final File ROOT = new File("stubs/sites");
	private static final String RUNNING = "sites.running";
	private static final int AUDIO_BYTES_PER_SECOND = 8000;

	/** Answers one request to a host. */
	interface Route {
		void answer(HttpExchange x, String host) throws Exception;
	}

	/** "host/path prefix" -> its route. */
	private static final Map<String, Route> ROUTES = new HashMap<String, Route>();

	static {
		HostRadio.routes(ROUTES);
		HostFma.routes(ROUTES);
		HostSoundCloud.routes(ROUTES);
		HostPodcasts.routes(ROUTES);
		HostOnline.routes(ROUTES);
	}

	/** Starts the servers unless they run. */
	static synchronized void start() throws Exception {
		if (System.getProperties().get(RUNNING) != null) return;
		String ip = System.getProperty("sites.ip", "127.0.0.1");
		HttpsServer https = HttpsServer.create(new InetSocketAddress(ip, 443), 0);
		https.setHttpsConfigurator(new HttpsConfigurator(tls()));
		HttpServer[] servers = { HttpServer.create(new InetSocketAddress(ip, 80), 0), https };
		for (HttpServer s : servers) {
			s.createContext("/", HostSites::dispatch);
			s.setExecutor(Executors.newCachedThreadPool(r -> {
				Thread t = new Thread(r, "sites");
				t.setDaemon(true);
				return t;
			}));
			s.start();
		}
		System.getProperties().put(RUNNING, servers);
	}

	/** Stops the servers if they run: the sites are then out of reach. */
	static synchronized void stop() {
		HttpServer[] servers = (HttpServer[]) System.getProperties().remove(RUNNING);
		if (servers != null) for (HttpServer s : servers) s.stop(0);
	}

	/** The key and certificate that the run trusts (javax.net.ssl.trustStore). */
	private static SSLContext tls() throws Exception {
		char[] password = System.getProperty("javax.net.ssl.trustStorePassword", "").toCharArray();
		KeyStore keys = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore"))) {
			keys.load(in, password);
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(keys, password);
		SSLContext tls = SSLContext.getInstance("TLS");
		tls.init(kmf.getKeyManagers(), null, null);
		return tls;
	}

	private static void dispatch(HttpExchange x) {
		try {
			String host = String.valueOf(x.getRequestHeaders().getFirst("Host")).replaceFirst(":\\d+$", "").toLowerCase(Locale.ROOT);
			String at = host + x.getRequestURI().getRawPath();
			String prefix = null;
			for (String p : ROUTES.keySet())
				if (at.startsWith(p) && (prefix == null || p.length() > prefix.length())) prefix = p;
			if (prefix != null)
				ROUTES.get(prefix).answer(x, host);
			else
				file(x, new File(ROOT, URLDecoder.decode(at, "UTF-8")));
		} catch (Exception e) {
			try {
				send(x, 500, "text/plain", e.toString().getBytes(StandardCharsets.UTF_8));
			} catch (IOException | RuntimeException gone) {
				// the answer had begun, or the client left
			}
		} finally {
			x.close();
		}
	}

	/** Sends a file, typed by its name; 404 if there is none. */
	static void file(HttpExchange x, File f) throws IOException {
		if (!f.isFile()) {
			send(x, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
			return;
		}
		String type = URLConnection.guessContentTypeFromName(f.getName());
		x.getResponseHeaders().set("Content-Type", type != null ? type : "application/octet-stream");
		x.sendResponseHeaders(200, f.length());
		try (InputStream in = new FileInputStream(f)) {
			if (type != null && type.startsWith("audio/")) audio(in, x.getResponseBody());
			else in.transferTo(x.getResponseBody());
		}
	}

	/** Copies audio at the link's pace. */
	static void audio(InputStream in, OutputStream out) throws IOException {
		byte[] b = new byte[AUDIO_BYTES_PER_SECOND / 10];
		for (int n; (n = in.read(b)) > 0; ) {
			out.write(b, 0, n);
			out.flush();
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				throw new IOException(e);
			}
		}
	}

	static void send(HttpExchange x, int code, String type, byte[] body) throws IOException {
		x.getResponseHeaders().set("Content-Type", type);
		x.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
		x.getResponseBody().write(body);
	}

	static void send(HttpExchange x, String type, String text) throws IOException {
		send(x, 200, type + "; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
	}

	/** A parameter of the request's query, decoded; null if absent. */
	static String query(HttpExchange x, String name) throws IOException {
		String q = x.getRequestURI().getRawQuery();
		if (q != null)
			for (String pair : q.split("&"))
				if (pair.startsWith(name + "=")) return URLDecoder.decode(pair.substring(name.length() + 1), "UTF-8");
		return null;
	}

	/** A data file of rows: its lines split on "|", without blank lines and # comments. */
	static List<String[]> table(File f) throws IOException {
		List<String[]> rows = new ArrayList<String[]>();
		for (String line : Files.readAllLines(f.toPath(), StandardCharsets.UTF_8))
			if (!line.isBlank() && !line.startsWith("#")) rows.add(line.trim().split("\\s*\\|\\s*"));
		return rows;
	}

	/** HTML text for a value. */
	static String html(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;");
	}
}
