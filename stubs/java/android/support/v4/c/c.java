// Stand-in for the support library's LruCache (android.support.v4.util.LruCache), under its shipped short name; it hands on to android.util.LruCache.
package android.support.v4.c;

import android.util.LruCache;

public class c<K, V> {
	private final LruCache<K, V> cache;

	public c(int maxSize) {
		cache = new LruCache<K, V>(maxSize);
	}

	/** get */
	public final V a(K key) {
		return cache.get(key);
	}

	/** put */
	public final V a(K key, V value) {
		return cache.put(key, value);
	}

	/** evictAll */
	public final void a() {
		cache.evictAll();
	}

	/** size */
	public final int b() {
		return cache.size();
	}
}
