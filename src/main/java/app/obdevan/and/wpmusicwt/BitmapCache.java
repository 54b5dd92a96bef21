package app.obdevan.and.wpmusicwt;

import android.graphics.Bitmap;

import java.lang.ref.SoftReference;
import java.util.HashMap;

/**
 * The memory cache of the album gallery's loader: bitmaps by URL, held softly so that the system
 * can take them back when memory runs low.
 */
final class BitmapCache {
	private final HashMap<String, SoftReference<Bitmap>> map = new HashMap<String, SoftReference<Bitmap>>();

	final synchronized Bitmap get(String url) {
		final SoftReference<Bitmap> ref = map.get(url);
		return ref == null ? null : ref.get();
	}

	final synchronized void put(String url, Bitmap bitmap) {
		map.put(url, new SoftReference<Bitmap>(bitmap));
	}

	final synchronized void clear() {
		map.clear();
	}
}
