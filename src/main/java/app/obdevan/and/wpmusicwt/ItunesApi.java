/*
 * Queries the iTunes Search API through jsoup and parses its JSON replies. Each public method
 * first resolves an id by searching and keeping the first result whose artistName equals the given
 * artist, ignoring case. It then runs a lookup on that id and maps the results to an artwork URL,
 * TrackInfo[] or AlbumInfo[]. The public methods catch any Exception and return null, so null
 * covers every failure: network, JSON or a missing key.
 */
package app.obdevan.and.wpmusicwt;

import java.io.IOException;
import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;

/**
 * A class to query the Itunes api to get album information. 
 *
 */
public final class ItunesApi {
	
	private final String searchUrlPrefix;
	private final String lookupUrlPrefix;
	private final String limit20Suffix;
	private final String limit35Suffix;
	private final String explicitLabel;
	private final String noLabel;
	private final String cleanLabel;
	
	public ItunesApi() {
		super();
		searchUrlPrefix = "https://itunes.apple.com/search?parameterkeyvalue";
		lookupUrlPrefix="https://itunes.apple.com/lookup?id=";
		limit20Suffix="&limit=20";
		limit35Suffix="&limit=35";
		explicitLabel="[Explicit]";
		noLabel="";
		cleanLabel="[Clean]";
	}


	/**
	 * Static, so it builds the URL from a literal; the caller supplies the query starting with &
	 * and URL-encodes its terms.
	 */
	private static JSONArray searchJson (final String query) throws IOException, JSONException {
		final String result=Jsoup.connect("https://itunes.apple.com/search?parameterkeyvalue" + query).ignoreContentType(true).get().text();
		return new JSONObject(result).getJSONArray("results");
	}
	
	private static JSONArray fetchJson(final String url) throws IOException, JSONException {
		// ignoreContentType lets jsoup accept a JSON reply, and text() yields it as a string; a
		// reply with no results array throws JSONException.
		final String result=Jsoup.connect(url).ignoreContentType(true).get().text();
		return new JSONObject(result).getJSONArray("results");
	}
	
	
	/**
	 * Get the artwork for an album
	 * @param artistName
	 * @param albumName
	 * @return the url for the artwork
	 */
	public static String getArtwork(String artistName, String albumName) {
		String url=null;
		try {
			final JSONArray results=fetchJson("https://itunes.apple.com/lookup?id=" + findCollectionId(albumName, artistName));
			
			for (int i=0;i<results.length();i++) {
				JSONObject result=results.getJSONObject(i);
				if (result.getString("wrapperType").equalsIgnoreCase("collection")) {
					//This is the collection, so get the artwork Url
					url=result.getString("artworkUrl100").replaceAll("100x100-75","600x600-75");
					break;
				}
			}
		} catch (Exception e) {

		}
		return url;
	}
	
	
	/**
	 * Get information about the tracks in the album
	 * @param artistName
	 * @param albumName
	 */
	public final TrackInfo[] getAlbumTracks(String artistName, String albumName) {
		TrackInfo[] info=null;
		try {
			// Returns null on failure, but an empty array when the album has no track entries.
			info=lookupTracks(findCollectionId(albumName, artistName));			
		} catch (Exception e) {

		}
		return info;
	}
	
	
	/**
	 * Get the artist most recent albums
	 * @param artistName
	 */
	public final AlbumInfo[] getArtistAlbums(String artistName) {
		AlbumInfo[] info=null;
		try {
			JSONArray results = searchJson ("&term=" + URLEncoder.encode(artistName, "UTF-8") + "&entity=musicArtist&media=music" + limit20Suffix);
			String id=null;
			for (int i=0;i<results.length();i++) {
				JSONObject result=results.getJSONObject(i);
				if (result.getString("artistName").equalsIgnoreCase(artistName)) {
					//We found the aritst. Get the id
					id=result.getString("artistId");
					break;
				}
			}
			info=lookupAlbums(id, artistName);
		} catch (Exception e) {

		}
		return info;
	}
	
	


	/**
	 * Get the id for a collection, given a particular artist and the collection name
	 * @param collectionName
	 * @param artistName
	 * @throws IOException
	 * @throws JSONException
	 */
	private static String findCollectionId(String collectionName, String artistName) throws IOException, JSONException {
		// Only the first of up to 20 album results with a matching artist counts, and null is
		// returned when none match; a result missing artistName or collectionId throws.
		JSONArray results = searchJson ("&term=" + URLEncoder.encode(collectionName, "UTF-8") + "&entity=album&media=music&limit=20");
		String result=null;
		for (int i=0;i<results.length();i++) {
			final JSONObject json=results.getJSONObject(i);
			if (json.getString("artistName").equalsIgnoreCase(artistName)) {
				result=json.getString("collectionId");
				break;
			}
		}
		return result;
	}
	
	private TrackInfo[] lookupTracks(String cId) throws IOException, JSONException {
		final JSONArray results=fetchJson(lookupUrlPrefix + cId + "&entity=song");
		int size=0;
		// Counts the track entries first so the array is sized exactly; the filling loop must
		// apply the same test, or slots would stay null or the array would overrun.
		for (int i=0;i<results.length();i++) if (results.getJSONObject(i).getString("wrapperType").equalsIgnoreCase("track")) size++;
		TrackInfo[] infos=new TrackInfo[size];
		int pos=0;
		for (int i=0;i<results.length();i++) {
			final JSONObject result=results.getJSONObject(i);
			if (result.getString("wrapperType").equalsIgnoreCase("track")) {
				final TrackInfo info=new TrackInfo(this);
				info.artist=result.getString("artistName");
				info.title=result.getString("trackName");
				String preview=null;
				try {
					// previewUrl is optional and a missing key leaves it null, while a missing
					// artistName or trackName aborts the whole lookup.
					preview=result.getString("previewUrl");
				} catch (Exception e) {}
				info.previewUrl=preview;
				infos[pos++]=info;
			}
		}
		
		return infos;
		
	}
	
	private AlbumInfo[] lookupAlbums(String id, String artistName) throws IOException, JSONException {
		JSONArray results = fetchJson(lookupUrlPrefix + id + "&entity=album&sort=recent&explicit=No" + limit35Suffix);
		
		int size=0;
		// Uses the same count-then-fill pattern as lookupTracks, with the artist test also applied
		// in both loops.
		for (int i=0;i<results.length();i++) if (results.getJSONObject(i).getString("wrapperType").equalsIgnoreCase("collection")
				&& results.getJSONObject(i).getString("artistName").equalsIgnoreCase(artistName)) size++;
		
		AlbumInfo[] infos=new AlbumInfo[size];
		int pos=0;
		for (int i=0;i<results.length();i++) {
			final JSONObject result=results.getJSONObject(i);
			if (result.getString("wrapperType").equalsIgnoreCase("collection") &&
					result.getString("artistName").equalsIgnoreCase(artistName)) {
				final AlbumInfo info=new AlbumInfo(this);
				info.artist=result.getString("artistName");
				info.title=result.getString("collectionName");
				String url=null;
				try {
					url=result.getString("artworkUrl100").replaceAll("100x100-75", "450x450-75");
				} catch (Exception e) {};
				info.artworkUrl=url;
				
				String details=null;
				try {
					// The year is the text before the first hyphen, so releaseDate
					// 2010-05-03T07:00:00Z gives 2010.
					final String year=result.getString("releaseDate").substring(0, result.getString("releaseDate").indexOf("-"));
					final String explicit=result.getString("collectionExplicitness");
					String explicitInfo=null;
					// explicit maps to [Explicit], notExplicit to an empty label and any other
					// value to [Clean], giving "2010 [Explicit]" or "2010 " with a trailing space.
					if (explicit.equalsIgnoreCase("explicit")) explicitInfo=explicitLabel;
					else if (explicit.equalsIgnoreCase("notExplicit")) explicitInfo=noLabel;
					else explicitInfo=cleanLabel;
					details=year + " " + explicitInfo;
				} catch (Exception e) {}
				// A missing date or explicitness field leaves details null without dropping the
				// album.
				info.details=details;
				infos[pos++]=info;
			}
		}
		
		return infos;
	}
}
