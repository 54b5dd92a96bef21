// The Free Music Archive and its featured-albums list (a stand-in, routed by HostSites): the API, the track pages and their downloads.
package app.obdevan.and.wpmusicwt;

import com.sun.net.httpserver.HttpExchange;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * freemusicarchive.org answers /api/get/RESOURCE.json (or .xml) with the artists, genres,
 * curators, albums or tracks of its data folder: filtered by the query's artist_id, album_id,
 * curator_handle, genre_handle or track_id, sorted by its sort_by and sort_dir, and cut into pages
 * of its limit (page counts from 1), with the page total. A track's page (its track_url) links its
 * download, which redirects to the audio file. featured.example/zplayer/fmafeatured lists the
 * albums named in fmafeatured.txt as XML.
 */
final class HostFma {

	private static final String SITE = "http://freemusicarchive.org";
	private static final File DATA = new File(HostSites.ROOT, "freemusicarchive.org/data");
	private static final File FEATURED = new File(HostSites.ROOT, "featured.example/zplayer/fmafeatured.txt");

	static void routes(Map<String, HostSites.Route> routes) {
		routes.put("freemusicarchive.org/api/get/", HostFma::api);
		routes.put("freemusicarchive.org/music/", HostFma::trackPage);
		routes.put("freemusicarchive.org/music/download/", HostFma::download);
		routes.put("featured.example/zplayer/fmafeatured", HostFma::featured);
	}

	private static void api(HttpExchange x, String host) throws Exception {
		String name = x.getRequestURI().getPath().substring("/api/get/".length());
		List<Map<String, Object>> rows = rows(name.replaceFirst("\\.\\w+$", ""));
		if (rows == null) {
			HostSites.send(x, 404, "text/plain", "no such resource".getBytes(StandardCharsets.UTF_8));
			return;
		}
		for (String key : new String[] { "artist_id", "album_id", "curator_handle", "genre_handle", "track_id" }) {
			String wanted = HostSites.query(x, key);
			if (wanted != null) rows.removeIf(r -> !wanted.trim().equals(String.valueOf(r.get(key))));
		}
		String sort = HostSites.query(x, "sort_by");
		if (sort != null && !rows.isEmpty() && rows.get(0).get(sort) instanceof Integer) {
			Comparator<Map<String, Object>> order = Comparator.comparing(r -> (Integer) r.get(sort));
			rows.sort("desc".equals(HostSites.query(x, "sort_dir")) ? order.reversed() : order);
		}
		int limit = number(HostSites.query(x, "limit"), 20), page = number(HostSites.query(x, "page"), 1);
		int pages = Math.max(1, (rows.size() + limit - 1) / limit), from = Math.min(rows.size(), (page - 1) * limit);
		Map<String, Object> answer = new LinkedHashMap<String, Object>();
		answer.put("total", rows.size());
		answer.put("total_pages", pages);
		answer.put("page", page);
		answer.put("limit", limit);
		answer.put("dataset", rows.subList(from, Math.min(rows.size(), from + limit)));
		if (name.endsWith(".xml"))
			HostSites.send(x, "text/xml", "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<data>" + xml(answer) + "</data>\n");
		else
			HostSites.send(x, "application/json", json(answer));
	}

	/** The page of a track (path /music/ARTIST/ALBUM/TRACK): its title and download link. */
	private static void trackPage(HttpExchange x, String host) throws Exception {
		for (Map<String, Object> track : rows("tracks"))
			if (track.get("track_url").equals(SITE + x.getRequestURI().getRawPath())) {
				String title = HostSites.html(track.get("track_title") + " by " + track.get("artist_name"));
				HostSites.send(x, "text/html", "<html>\n<head><title>" + title + "</title></head>\n<body>\n<h1>" + title
						+ "</h1>\n<a href=\"" + SITE + "/music/download/" + track.get("track_id")
						+ "\" class=\"icn-arrow\" title=\"Download\">Download</a>\n</body>\n</html>\n");
				return;
			}
		HostSites.send(x, 404, "text/plain", "no such track".getBytes(StandardCharsets.UTF_8));
	}

	/** /music/download/ID: redirects to the track's audio file. */
	private static void download(HttpExchange x, String host) throws Exception {
		String id = x.getRequestURI().getPath().substring("/music/download/".length());
		for (String[] t : HostSites.table(new File(DATA, "tracks.txt")))
			if (t[0].equals(id)) {
				x.getResponseHeaders().set("Location", SITE + "/file/music/" + t[5]);
				HostSites.send(x, 302, "text/plain", new byte[0]);
				return;
			}
		HostSites.send(x, 404, "text/plain", "no such track".getBytes(StandardCharsets.UTF_8));
	}

	private static void featured(HttpExchange x, String host) throws Exception {
		StringBuilder list = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<albums>\n");
		List<Map<String, Object>> albums = rows("albums");
		for (String id : Files.readAllLines(FEATURED.toPath()))
			for (Map<String, Object> a : albums)
				if (id.trim().equals(String.valueOf(a.get("album_id"))))
					list.append("<album name=\"").append(HostSites.html((String) a.get("album_title"))).append("\" albumid=\"")
						.append(id.trim()).append("\"><artist value=\"").append(HostSites.html((String) a.get("artist_name")))
						.append("\"/><img value=\"").append(a.get("album_image_file")).append("\"/></album>\n");
		HostSites.send(x, "text/xml", list.append("</albums>\n").toString());
	}

	/** The rows of a resource, as the API gives them; null if there is no such resource. */
	private static List<Map<String, Object>> rows(String resource) throws Exception {
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		Map<String, String[]> artists = byId("artists.txt"), albums = byId("albums.txt");
		switch (resource) {
		case "artists":
			for (String[] a : artists.values())
				rows.add(row("artist_id", Integer.valueOf(a[0]), "artist_handle", slug(a[1]), "artist_name", a[1],
						"artist_url", SITE + "/music/" + slug(a[1]), "artist_favorites", Integer.valueOf(a[2]),
						"artist_image_file", SITE + "/file/images/" + a[3]));
			return rows;
		case "genres":
			for (String[] g : HostSites.table(new File(DATA, "genres.txt")))
				rows.add(row("genre_id", Integer.valueOf(g[0]), "genre_handle", g[1], "genre_title", g[2], "genre_parent_id", null));
			return rows;
		case "curators":
			for (String[] c : HostSites.table(new File(DATA, "curators.txt")))
				rows.add(row("curator_handle", c[0], "curator_title", c[1], "curator_favorites", Integer.valueOf(c[2]),
						"curator_image_file", SITE + "/file/images/" + c[3]));
			return rows;
		case "albums":
			for (String[] a : albums.values())
				rows.add(album(a, artists.get(a[2])));
			return rows;
		case "tracks":
			for (String[] t : HostSites.table(new File(DATA, "tracks.txt"))) {
				Map<String, Object> r = album(albums.get(t[2]), artists.get(albums.get(t[2])[2]));
				r.putAll(row("track_id", Integer.valueOf(t[0]), "track_title", t[1], "track_number", Integer.valueOf(t[3]),
						"track_favorites", Integer.valueOf(t[4]),
						"track_url", r.get("album_url") + "/" + slug(t[1])));
				rows.add(r);
			}
			return rows;
		default:
			return null;
		}
	}

	private static Map<String, Object> album(String[] a, String[] artist) {
		return row("album_id", Integer.valueOf(a[0]), "album_title", a[1], "album_url",
				SITE + "/music/" + slug(artist[1]) + "/" + slug(a[1]), "album_favorites", Integer.valueOf(a[5]),
				"album_image_file", SITE + "/file/images/" + a[6], "artist_id", Integer.valueOf(artist[0]),
				"artist_name", artist[1], "genre_handle", a[3], "curator_handle", a[4]);
	}

	private static Map<String, String[]> byId(String file) throws Exception {
		Map<String, String[]> rows = new LinkedHashMap<String, String[]>();
		for (String[] r : HostSites.table(new File(DATA, file))) rows.put(r[0], r);
		return rows;
	}

	/** A row of the API from its keys and values in turn. */
	static Map<String, Object> row(Object... pairs) {
		Map<String, Object> row = new LinkedHashMap<String, Object>();
		for (int i = 0; i < pairs.length; i += 2) row.put((String) pairs[i], pairs[i + 1]);
		return row;
	}

	private static String slug(String name) {
		return name.replaceAll("[^A-Za-z0-9 -]", "").replace(' ', '_');
	}

	private static int number(String s, int otherwise) {
		try {
			return Math.max(1, Integer.parseInt(s));
		} catch (NumberFormatException e) {
			return otherwise;
		}
	}

	/** JSON for maps, lists, numbers, strings and null. */
	static String json(Object o) {
		StringBuilder out = new StringBuilder();
		if (o instanceof Map) {
			for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet())
				out.append(out.length() == 0 ? "{" : ",").append(json(e.getKey())).append(':').append(json(e.getValue()));
			return out.length() == 0 ? "{}" : out.append('}').toString();
		}
		if (o instanceof List) {
			for (Object e : (List<?>) o) out.append(out.length() == 0 ? "[" : ",").append(json(e));
			return out.length() == 0 ? "[]" : out.append(']').toString();
		}
		if (o == null || o instanceof Number || o instanceof Boolean) return String.valueOf(o);
		for (char c : o.toString().toCharArray())
			out.append(c == '"' || c == '\\' ? "\\" + c : c < ' ' ? String.format("\\u%04x", (int) c) : String.valueOf(c));
		return "\"" + out + "\"";
	}

	/** XML elements for maps and lists (a list's items are each a value element). */
	private static String xml(Object o) {
		StringBuilder out = new StringBuilder();
		if (o instanceof Map)
			for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet())
				out.append('<').append(e.getKey()).append('>').append(xml(e.getValue())).append("</").append(e.getKey()).append('>');
		else if (o instanceof List)
			for (Object e : (List<?>) o) out.append("<value>").append(xml(e)).append("</value>");
		else if (o != null)
			out.append(HostSites.html(o.toString()));
		return out.toString();
	}
}
