package app.util;

import java.net.URI;
import java.util.List;

/**
 * Reads what a stream server tells about the streams at an address.
 */
public interface Scraper {

	/** The streams found at the address, as {@link Stream}s. */
	List scrape(URI uri) throws Exception;
}
