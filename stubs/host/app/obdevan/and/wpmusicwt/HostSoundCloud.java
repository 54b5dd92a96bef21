// The SoundCloud API (a stand-in, routed by HostSites): its tracks, groups, and each group's tracks and members.
package app.obdevan.and.wpmusicwt;

import com.sun.net.httpserver.HttpExchange;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * api.soundcloud.com answers /tracks.json, /groups.json, /groups/ID/tracks.json (the tracks of the
 * group's genre, or all for "*") and /groups/ID/members.json (its users, or all for "*") from its
 * data files, as JSON arrays of the query's limit items from its offset.
 */
final class HostSoundCloud {

	private static final File DATA = new File(HostSites.ROOT, "api.soundcloud.com");
	private static final String IMAGES = "http://i1.sndcdn.com/";

	static void routes(Map<String, HostSites.Route> routes) {
		routes.put("api.soundcloud.com/tracks", HostSoundCloud::api);
		routes.put("api.soundcloud.com/groups", HostSoundCloud::api);
	}

	private static void api(HttpExchange x, String host) throws Exception {
		String[] path = x.getRequestURI().getPath().replaceFirst("\\.json$", "").substring(1).split("/");
		List<Object> items = new ArrayList<Object>();
		String[] group = null;
		if (path.length == 3)
			for (String[] g : table("groups.txt"))
				if (g[0].equals(path[1])) group = g;
		if (path.length == 1 && path[0].equals("tracks") || group != null && path[2].equals("tracks")) {
			Map<String, Map<String, Object>> users = users();
			for (String[] t : table("tracks.txt"))
				if (group == null || group[4].equals("*") || group[4].equals(t[3]))
					items.add(HostFma.row("id", Long.valueOf(t[0]), "kind", "track", "title", t[1], "genre", t[3],
							"duration", Integer.valueOf(t[4]), "downloadable", Boolean.valueOf(t[5]), "created_at", t[6],
							"playback_count", Integer.valueOf(t[7]), "favoritings_count", Integer.valueOf(t[8]),
							"artwork_url", IMAGES + t[9], "waveform_url", IMAGES + "waveform.png", "description", t[10],
							"user", users.get(t[2])));
		} else if (path.length == 1 && path[0].equals("groups")) {
			for (String[] g : table("groups.txt"))
				items.add(HostFma.row("id", Integer.valueOf(g[0]), "kind", "group", "name", g[1], "short_description", g[2],
						"artwork_url", IMAGES + g[3]));
		} else if (group != null && path[2].equals("members")) {
			List<String> members = Arrays.asList(group[5].split(","));
			for (Map.Entry<String, Map<String, Object>> u : users().entrySet())
				if (group[5].equals("*") || members.contains(u.getKey())) items.add(u.getValue());
		} else {
			HostSites.send(x, 404, "application/json", "{\"errors\":[{\"error_message\":\"404 - Not Found\"}]}".getBytes(StandardCharsets.UTF_8));
			return;
		}
		// Only limit and offset are read from the query; other filters such as q or genres, and
		// the client_id, are ignored here. SoundCloud's API, by contrast, filters tracks by those
		// parameters and refuses a request without a valid client_id.
		int limit = number(HostSites.query(x, "limit"), 50), offset = Math.min(items.size(), number(HostSites.query(x, "offset"), 0));
		HostSites.send(x, "application/json", HostFma.json(items.subList(offset, Math.min(items.size(), offset + limit))));
	}

	private static Map<String, Map<String, Object>> users() throws Exception {
		Map<String, Map<String, Object>> users = new LinkedHashMap<String, Map<String, Object>>();
		for (String[] u : table("users.txt"))
			users.put(u[0], HostFma.row("id", Integer.valueOf(u[0]), "kind", "user", "username", u[1],
					"full_name", u[2].isEmpty() ? null : u[2], "avatar_url", IMAGES + u[3]));
		return users;
	}

	private static List<String[]> table(String file) throws Exception {
		return HostSites.table(new File(DATA, file));
	}

	private static int number(String s, int otherwise) {
		try {
			return Math.max(0, Integer.parseInt(s));
		} catch (NumberFormatException e) {
			return otherwise;
		}
	}
}
