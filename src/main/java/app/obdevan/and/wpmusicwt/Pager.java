package app.obdevan.and.wpmusicwt;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * SoundCloud API client of the SoundCloud screens. Lists come a page at a time: 30 tracks or 10
 * groups or members per page, page n starting at item n * page size. Each call blocks on the
 * network.
 */
final class Pager {
	/** The API host; every request goes to a path under it. */
	static final String HOST = "http://api.soundcloud.com";
	/** The app's SoundCloud client id, sent with every request. */
	static String clientId = "YOUR_SOUNDCLOUD_CLIENT_ID";
	static final int TRACK_PAGE_SIZE = 30;
	static final int GROUP_PAGE_SIZE = 10;

	/** The latest public tracks. */
	final JSONArray getTracks(final int page) throws IOException, JSONException {
		return getList("/tracks", TRACK_PAGE_SIZE, page);
	}

	/** The public groups. */
	final JSONArray getGroups(final int page) throws IOException, JSONException {
		return getList("/groups", GROUP_PAGE_SIZE, page);
	}

	/** The tracks shared in a group. */
	final JSONArray getGroupTracks(final int groupId, final int page) throws IOException, JSONException {
		return getList("/groups/" + groupId + "/tracks", TRACK_PAGE_SIZE, page);
	}

	/** The users who are members of a group. */
	final JSONArray getGroupMembers(final int groupId, final int page) throws IOException, JSONException {
		return getList("/groups/" + groupId + "/members", GROUP_PAGE_SIZE, page);
	}

	private static JSONArray getList(final String path, final int pageSize, final int page)
			throws IOException, JSONException {
		final URL url = new URL(HOST + path + ".json?client_id=" + clientId + "&limit=" + pageSize
				+ "&offset=" + page * pageSize);
		final StringBuilder body = new StringBuilder();
		final BufferedReader reader = new BufferedReader(new InputStreamReader(url.openStream(), "UTF-8"));
		try {
			for (String line; (line = reader.readLine()) != null;)
				body.append(line).append('\n');
		} finally {
			reader.close();
		}
		return new JSONArray(body.toString());
	}
}
