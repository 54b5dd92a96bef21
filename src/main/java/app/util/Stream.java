package app.util;

/**
 * What a stream server tells about one stream. The texts are empty when the server left them
 * out; the peak listener count is null then.
 */
public class Stream {

	private final String title;
	private final String currentSong;
	private final String genre;
	private final String streamUrl;
	private final Integer peakListenerCount;

	public Stream(String title, String currentSong, String genre, String streamUrl, Integer peakListenerCount) {
		this.title = title == null ? "" : title;
		this.currentSong = currentSong == null ? "" : currentSong;
		this.genre = genre == null ? "" : genre;
		this.streamUrl = streamUrl == null ? "" : streamUrl;
		this.peakListenerCount = peakListenerCount;
	}

	public String getTitle() {
		return title;
	}

	public String getCurrentSong() {
		return currentSong;
	}

	public String getGenre() {
		return genre;
	}

	public String getStreamUrl() {
		return streamUrl;
	}

	public Integer getPeakListenerCount() {
		return peakListenerCount;
	}
}
