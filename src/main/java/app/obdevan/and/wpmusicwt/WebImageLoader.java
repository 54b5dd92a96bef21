package app.obdevan.and.wpmusicwt;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.view.View;
import android.widget.ImageView;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Shows images from the web in views. Three background threads download each URL once into the
 * DiskCache and decode it scaled down to the requested size; decoded bitmaps are kept in a memory
 * cache. A result is shown only while the view's tag still holds its URL (or the view has no tag).
 */
public class WebImageLoader {
	private final Context context;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final ThreadPoolExecutor executor = new ThreadPoolExecutor(3, 3, 0, TimeUnit.MILLISECONDS,
			new LinkedBlockingQueue<Runnable>());
	/** An eighth of the heap, counted in bytes. */
	private final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(
			(int) (Runtime.getRuntime().maxMemory() / 8)) {
		@Override
		protected int sizeOf(String key, Bitmap value) {
			return value.getRowBytes() * value.getHeight();
		}
	};
	/** The size of the two-argument loadImage. */
	int width;

	public WebImageLoader(Context context) {
		this.context = context.getApplicationContext();
	}

	/** Loads at the loader's own width. */
	final void loadImage(String url, View view) {
		loadImage(url, view, width, 1);
	}

	/**
	 * Shows the image at url in the view: as its image if it is an ImageView, else as its
	 * background. It is decoded at about size pixels; every caller passes 1 as mode.
	 */
	final void loadImage(final String url, final View view, final int size, int mode) {
		final Bitmap cached = cache.get(url);
		if (cached != null) {
			show(view, cached);
			return;
		}
		if (view instanceof ImageView)
			((ImageView) view).setImageDrawable(null);
		executor.execute(new Runnable() {
			public void run() {
				Bitmap bitmap = null;
				try {
					bitmap = ArtworkLoader.decode(ArtworkLoader.download(context, url), size, size);
				} catch (Exception e) {
				} catch (OutOfMemoryError e) {
					trimMemory();
				}
				if (bitmap == null)
					return;
				cache.put(url, bitmap);
				final Bitmap result = bitmap;
				handler.post(new Runnable() {
					public void run() {
						if (view.getTag() == null || url.equals(view.getTag()))
							show(view, result);
					}
				});
			}
		});
	}

	private static void show(View view, Bitmap bitmap) {
		if (view instanceof ImageView)
			((ImageView) view).setImageBitmap(bitmap);
		else
			view.setBackgroundDrawable(new BitmapBackgroundDrawable(bitmap));
	}

	/** Drops the loads that have not started yet. */
	final void pause() {
		executor.getQueue().clear();
	}

	/** Empties the memory cache. */
	final void trimMemory() {
		cache.evictAll();
	}

	/** Stops the threads and empties the memory cache; the loader is not used afterwards. */
	final void release() {
		executor.shutdownNow();
		cache.evictAll();
	}
}
