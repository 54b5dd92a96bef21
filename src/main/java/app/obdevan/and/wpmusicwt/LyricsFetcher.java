package app.obdevan.and.wpmusicwt;

import java.net.URLEncoder;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;

public final class LyricsFetcher {

	// Private Members
	private final String baseUrl = "http://www.lyricsreg.com/lyrics/";

	// Static Methods
	static String fetchLyrics(String artist, String track) {
		// A null artist or track returns null with no request. Any fetch or parse failure also
		// returns null.
		if ((artist == null) || (track == null)) {
			return null;
		} else {
			try {
				// Artist and track are trimmed and URL-encoded as UTF-8. For example, "The Band"
				// becomes "The+Band".
				Document doc = Jsoup
						.connect(
								"http://www.lyricsreg.com/lyrics/"
										+ URLEncoder.encode(artist.trim(),
												"UTF-8")
										+ "/"
										+ URLEncoder.encode(track.trim(),
												"UTF-8"))
						.ignoreContentType(true).get();
				// The breaks are written as <br />, the form that the replacements below strip.
				doc.outputSettings().syntax(Document.OutputSettings.Syntax.xml);
				Elements el = doc.select("div#content");
				Elements el2 = el.select("div");
				// Text is taken from the fourth div inside div#content, and fewer divs throws into
				// the null return. br tags and parts of an anchor tag are stripped, and &quot;
				// becomes a quote.
				String rep = el2.get(3).html().replaceAll("<br /> ", "")
						.replaceAll("<br />", "")
						.replaceFirst("(?<=<a).*?(?=size:)", "")
						.replaceFirst("(?<=f).*?(?=a>)", "")
						.replaceAll("<asize:14px;", "").replaceAll("fa>", "")
						.replaceAll("&quot;", "\"");
				return rep;
			} catch (Exception e) {
				return null;
			}
		}
	}
}
