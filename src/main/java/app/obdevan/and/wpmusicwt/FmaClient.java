package app.obdevan.and.wpmusicwt;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.jsoup.Jsoup;

/**
 * Builds Free Music Archive API URLs and fetches them. Every list call asks for 30 results per
 * page and returns the fetched body as an FmaResponse.
 */
public final class FmaClient {

  private final String baseUrl = "http://freemusicarchive.org/api/get/";
  private final String datasetTag = "dataset";
  @SuppressWarnings("unused")
  private final String valueTag = "value";
  /**
   * The key is appended unencoded to every request URL.
   */
  private String apiKey = "YOUR_FMA_API_KEY";

  public FmaClient() {

  }


  /**
   *
   * @param page Load a specific page - 30 results per page.
   * @throws IOException
   */
  public FmaResponse getGenres(int page) throws IOException {
    // For example, page 2 gives ".../api/get/genres.json?api_key=...&limit=30&page=2". Genres
    // carry no sort parameters, unlike the other list calls.
    String urlString = baseUrl.concat("genres");
    urlString = urlString.concat(".json?api_key=");
    urlString = urlString.concat(apiKey);
    urlString = urlString.concat("&limit=30");


    // Page 0 sends no page parameter at all. Any other value, even a negative one, is sent as
    // given.
    if (page != 0) {
      urlString = urlString.concat("&page=" + page);
    }

    return new FmaResponse(this, urlString);
  }

/**
 *
 * @param page Page index to load. The client is responsible for keeping track of pages.
 * @throws IOException
 */
  public FmaResponse getCurators(int page) throws IOException {
    String urlString = baseUrl.concat("curators");
    urlString = urlString.concat(".json?api_key=");
    urlString = urlString.concat(apiKey);
    urlString = urlString.concat("&limit=30");

    if (page != 0) {
      urlString = urlString.concat("&page=" + page);
    }

    // Curators sort by curator favourites, highest first.
    urlString = urlString.concat("&sort_by=curator_favorites&sort_dir=desc");

    return new FmaResponse(this, urlString);
  }

  /**
   *
   * @param page Page index to load. The client is responsible for keeping track of pages.
   * @throws IOException
   */
  public FmaResponse getArtists(int page) throws IOException {
    String urlString = baseUrl.concat("artists");
    urlString = urlString.concat(".json?api_key=");
    urlString = urlString.concat(apiKey);
    urlString = urlString.concat("&limit=30");

    if (page != 0) {
      urlString = urlString.concat("&page=" + page);
    }
    urlString = urlString.concat("&sort_by=artist_favorites&sort_dir=desc");
    return new FmaResponse(this, urlString);
  }

  /**
   *
   * @param artistId Load albums from a speific artist.
   * @param page Page index to load. The client is responsible for keeping track of pages.
   * @throws IOException
   */
  public FmaResponse getAlbums(String artistId, int page) throws IOException {
    String urlString = baseUrl.concat("albums");
    urlString = urlString.concat(".json?api_key=");
    urlString = urlString.concat(apiKey);
    urlString = urlString.concat("&limit=30");

    if (page != 0) {
      urlString = urlString.concat("&page=" + page);
    }

    // A null artistId sends no artist filter. A non-null id is trimmed but not URL-encoded.
    if (artistId != null) {
      urlString = urlString.concat("&artist_id=" + artistId.trim());
    }

    urlString = urlString.concat("&sort_by=album_favorites&sort_dir=desc");
    return new FmaResponse(this, urlString);
  }

  /**
   *
   * @param artistId Load tracks from a speific artist.
   * @param page Page index to load. The client is responsible for keeping track of pages.
   * @throws IOException
   */
  public FmaResponse getTracks(String artistId, int page) throws IOException {
    // Uses the same tracks endpoint as getAlbumTracks, getCuratorTracks and getGenreTracks; only
    // the filter and the sort differ.
    String urlString = baseUrl.concat("tracks");
    urlString = urlString.concat(".json?api_key=");
    urlString = urlString.concat(apiKey);
    urlString = urlString.concat("&limit=30");

    if (page != 0) {
      urlString = urlString.concat("&page=" + page);
    }

    if (artistId != null) {
      urlString = urlString.concat("&artist_id=" + artistId.trim());
    }

    urlString = urlString.concat("&sort_by=track_favorites&sort_dir=desc");
    return new FmaResponse(this, urlString);
  }

  /**
   *
   * @param albumId Load all tracks of the specific album.
   * @param page Page index to load. The client is responsible for keeping track of pages.
   * @throws IOException
   */
  public FmaResponse getAlbumTracks(String albumId, int page) throws IOException {
    String urlString = baseUrl.concat("tracks");
    urlString = urlString.concat(".json?api_key=");
    urlString = urlString.concat(apiKey);
    urlString = urlString.concat("&limit=30");

    if (page != 0) {
      urlString = urlString.concat("&page=" + page);
    }

    if (albumId != null) {
      urlString = urlString.concat("&album_id=" + albumId.trim());
    }

    // Sorts by track number ascending, so tracks come back in album order.
    urlString = urlString.concat("&sort_by=track_number&sort_dir=asc");

    return new FmaResponse(this, urlString);
  }

  /**
   *
   * @param curatorHandle Load albums by a given curator.
   * @param page Page index to load. The client is responsible for keeping track of pages.
   * @throws IOException
   */
  public FmaResponse getCuratorAlbums(String curatorHandle, int page) throws IOException {
    String urlString = baseUrl.concat("albums");
    urlString = urlString.concat(".json?api_key=");
    urlString = urlString.concat(apiKey);
    urlString = urlString.concat("&limit=30");

    if (page != 0) {
      urlString = urlString.concat("&page=" + page);
    }

    if (curatorHandle != null) {
      urlString = urlString.concat("&curator_handle=" + curatorHandle.trim());
    }

    // Sorts by album favourites, highest first, like every other favourites sort in this class.
    urlString = urlString.concat("&sort_by=album_favorites&sort_dir=desc");

    return new FmaResponse(this, urlString);
  }

  /**
   *
   * @param curatorHandle Load tracks by a given curator.
   * @param page Page index to load. The client is responsible for keeping track of pages.
   * @throws IOException
   */
  public FmaResponse getCuratorTracks(String curatorHandle, int page) throws IOException {
    String urlString = baseUrl.concat("tracks");
    urlString = urlString.concat(".json?api_key=");
    urlString = urlString.concat(apiKey);
    urlString = urlString.concat("&limit=30");

    if (page != 0) {
      urlString = urlString.concat("&page=" + page);
    }

    if (curatorHandle != null) {
      urlString = urlString.concat("&curator_handle=" + curatorHandle.trim());
    }

    urlString = urlString.concat("&sort_by=track_favorites&sort_dir=desc");

    return new FmaResponse(this, urlString);
  }

  /**
   *
   * @param genreHandle Load tracks from a given genre.
   * @param page Page index to load. The client is responsible for keeping track of pages.
   * @throws IOException
   */
  public FmaResponse getGenreTracks(String genreHandle, int page) throws IOException {
    String urlString = baseUrl.concat("tracks");
    urlString = urlString.concat(".json?api_key=");
    urlString = urlString.concat(apiKey);
    urlString = urlString.concat("&limit=30");

    if (page != 0) {
      urlString = urlString.concat("&page=" + page);
    }

    if (genreHandle != null) {
      urlString = urlString.concat("&genre_handle=" + genreHandle.trim());
    }

    urlString = urlString.concat("&sort_by=track_favorites&sort_dir=desc");

    return new FmaResponse(this, urlString);
  }

  /**
   *
   * @param genreHandle Load albums from a given genre.
   * @param page Page index to load. The client is responsible for keeping track of pages.
   * @throws IOException
   */
  public FmaResponse getGenreAlbums(String genreHandle, int page) throws IOException {
    String urlString = baseUrl.concat("albums");
    urlString = urlString.concat(".json?api_key=");
    urlString = urlString.concat(apiKey);
    urlString = urlString.concat("&limit=30");

    if (page != 0) {
      urlString = urlString.concat("&page=" + page);
    }

    if (genreHandle != null) {
      urlString = urlString.concat("&genre_handle=" + genreHandle.trim());
    }

    urlString = urlString.concat("&sort_by=album_favorites&sort_dir=desc");

    return new FmaResponse(this, urlString);
  }

  // The track_url in the metadata points to the track page; the download url is read from that page.
  /**
   *
   * @param trackId The unique identifier for an FMA track.
   * @return FMA track download url, or null if the download url does not redirect:
   * Should be wrapped with a try/catch or called in a background thread.
   * @throws IOException
   */
  public String getTrackUrl(String trackId) throws IOException {
    // Metadata is requested as XML here, unlike the JSON list calls.
    String urlString = baseUrl.concat("tracks");
    urlString = urlString.concat(".xml?api_key=");
    urlString = urlString.concat(apiKey);
    urlString = urlString.concat("&track_id=" + trackId);

    // Reads track_url from the first "value" inside "dataset". If no such element exists, first()
    // returns null and this line throws a NullPointerException.
    String trackPageUrl =
        Jsoup.connect(urlString).get().getElementsByTag(datasetTag).select("value").first()
            .getElementsByTag("track_url").text();

    StringBuilder sb = new StringBuilder();
    BufferedReader reader = null;
    try {
      reader =
          new BufferedReader(new InputStreamReader(new URL(trackPageUrl).openStream(), "UTF-8"));
      // Lines are trimmed and joined with no separator, so the markers below are searched in one
      // flat string.
      for (String line; (line = reader.readLine()) != null;) {
        sb.append(line.trim());
      }
    } finally {
      if (reader != null) {
        try {
          reader.close();
        } catch (IOException e) {

        }
      }
    }
    String html = sb.toString();
    CharSequence favoritesSeq = "http://freemusicarchive.org/music/download/";
    CharSequence endingSeq = "\" class=\"icn-arrow";
    int favoritesIndex = html.indexOf(favoritesSeq.toString());
    int endIndex = html.indexOf(endingSeq.toString());
    if (favoritesIndex < 0 || endIndex < favoritesIndex) {
      return null;
    }

    String downloadUrl = html.subSequence(favoritesIndex, endIndex).toString();

    URL url = new URL(downloadUrl);
    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
    // Redirects are not followed, so the Location header of the 302 can be read as the file URL.
    conn.setInstanceFollowRedirects(false);
    // The read timeout is 3 seconds; no connect timeout is set.
    conn.setReadTimeout(3000);
    try {
      conn.connect();

      // Only a 302 yields a URL. Any other code, including 301 or 200, returns null.
      if (conn.getResponseCode() == 302) {
        String newUrl = conn.getHeaderField("Location");
        return newUrl;
      } else {
        return null;
      }
    } finally {
      conn.disconnect();
    }
  }
}
