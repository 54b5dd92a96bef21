// The podcast sites (a stand-in, routed by HostSites): the iTunes podcast search and the featured list.
package app.obdevan.and.wpmusicwt;

import com.sun.net.httpserver.HttpExchange;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * itunes.apple.com/search?...&entity=podcast answers with the store's podcasts (its podcasts.txt)
 * that hold every word of the term in their name, owner or genre (with attribute=artistTerm: in
 * the owner), up to limit; other searches go to the route that was there before. The featured
 * list is the podcasts named in featured.example's featured.txt, in the same shape. The feeds,
 * their art and episodes are plain files of podcasts.example.
 */
final class HostPodcasts {

	private static final String SEARCH = "itunes.apple.com/search";
	private static final File STORE = new File(HostSites.ROOT, "itunes.apple.com/podcasts.txt");
	private static final File FEATURED = new File(HostSites.ROOT, "featured.example/zplayer/featured.txt");

	static void routes(Map<String, HostSites.Route> routes) {
		HostSites.Route other = routes.get(SEARCH);
		routes.put(SEARCH, (x, host) -> {
			if ("podcast".equals(HostSites.query(x, "entity"))) search(x);
			else if (other != null) other.answer(x, host);
			else HostSites.send(x, 404, "text/plain", "no such search".getBytes(StandardCharsets.UTF_8));
		});
		routes.put("featured.example/zplayer/featuredlist.json", HostPodcasts::featured);
	}

	private static void search(HttpExchange x) throws Exception {
		String term = String.valueOf(HostSites.query(x, "term")).toLowerCase(Locale.ROOT);
		boolean byOwner = "artistTerm".equals(HostSites.query(x, "attribute"));
		String limit = HostSites.query(x, "limit");
		int max = limit != null ? Integer.parseInt(limit) : 50;
		JSONArray results = new JSONArray();
		for (String[] p : HostSites.table(STORE)) {
			String text = (byOwner ? p[1] : p[0] + " " + p[1] + " " + p[2]).toLowerCase(Locale.ROOT);
			boolean all = true;
			for (String word : term.trim().split("\\s+")) all &= text.contains(word);
			if (all && results.length() < max) results.put(podcast(p));
		}
		answer(x, results);
	}

	private static void featured(HttpExchange x, String host) throws Exception {
		List<String[]> store = HostSites.table(STORE);
		JSONArray results = new JSONArray();
		for (String[] name : HostSites.table(FEATURED))
			for (String[] p : store)
				if (p[0].equals(name[0])) results.put(podcast(p));
		answer(x, results);
	}

	/** A store row as the store gives it: collectionName | artistName | primaryGenreName | artworkUrl600 | feedUrl. */
	private static JSONObject podcast(String[] p) throws Exception {
		return new JSONObject().put("wrapperType", "track").put("kind", "podcast").put("collectionName", p[0])
				.put("trackName", p[0]).put("artistName", p[1]).put("primaryGenreName", p[2]).put("artworkUrl600", p[3])
				.put("feedUrl", p[4]);
	}

	private static void answer(HttpExchange x, JSONArray results) throws Exception {
		HostSites.send(x, "text/javascript", new JSONObject().put("resultCount", results.length()).put("results", results).toString(1));
	}
}
