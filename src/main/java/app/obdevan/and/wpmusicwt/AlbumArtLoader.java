package app.obdevan.and.wpmusicwt;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.util.LruCache;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageSwitcher;
import android.widget.ImageView;

/**
 * Shows MediaStore album art by album id in ImageViews and ImageSwitchers. One background thread
 * loads the newest request first; bitmaps are kept in a memory cache keyed by album id and size,
 * and a result is shown only while the target's tag still holds that album id.
 */
public final class AlbumArtLoader {
	Activity activity;
	AlbumArtRequestQueue requests = new AlbumArtRequestQueue(this, (byte) 0);
	private Thread worker = new Thread() {
		@Override
		public void run() {
			try {
				while (!isInterrupted()) {
					final ArtRequest request;
					synchronized (requests.queue) {
						while (requests.queue.isEmpty())
							requests.queue.wait();
						request = (ArtRequest) requests.queue.pop();
					}
					final Bitmap bitmap = load(request.id, request.size);
					if (activity != null)
						activity.runOnUiThread(new Runnable() {
							public void run() {
								show(request, bitmap);
							}
						});
				}
			} catch (InterruptedException e) {
			}
		}
	};
	private LruCache<Long, Bitmap> cache;
	/** ARGB_8888 bitmaps for the large art, RGB_565 for list thumbnails. */
	private final boolean highQuality;
	private boolean placeholder = true;
	private boolean dither;
	private float corner;
	/** Raised after the memory ran out, so that later art is decoded smaller. */
	private int sampleScale = 1;

	public AlbumArtLoader(Activity activity, boolean highQuality) {
		this.activity = activity;
		this.highQuality = highQuality;
		worker.setPriority(Thread.NORM_PRIORITY - 1);
		// An eighth of the memory class, counted in bytes.
		cache = new LruCache<Long, Bitmap>(1024 * 1024 * ((ActivityManager) activity
				.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryClass() / 8) {
			@Override
			protected int sizeOf(Long key, Bitmap value) {
				return value.getRowBytes() * value.getHeight();
			}
		};
	}

	/** Missing art leaves the view empty instead of showing the nothumb image. */
	final void clearPlaceholder() {
		placeholder = false;
	}

	/** Rounds the art's corners by 2dp. */
	final void useSmallCorners() {
		corner = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, activity.getResources()
				.getDisplayMetrics());
	}

	final void enableDither() {
		dither = true;
	}

	final void resetSampleScale() {
		sampleScale = 1;
	}

	/** The same album is kept once per size, so that a thumbnail never stands in for large art. */
	private static Long key(int albumId, int size) {
		return ((long) albumId << 32) | size;
	}

	final void displayView(int albumId, ImageView view, int size) {
		final Bitmap bitmap = cache.get(key(albumId, size));
		if (bitmap != null) {
			view.setImageBitmap(bitmap);
			return;
		}
		if (placeholder)
			view.setImageResource(R.drawable.nothumb);
		else
			view.setImageDrawable(null);
		queue(new ArtRequest(albumId, size, view, null));
	}

	final void displayView(int albumId, ImageSwitcher switcher, int size) {
		final Bitmap bitmap = cache.get(key(albumId, size));
		if (bitmap != null)
			switcher.setImageDrawable(new BitmapDrawable(activity.getResources(), bitmap));
		else
			queue(new ArtRequest(albumId, size, null, switcher));
	}

	private void queue(ArtRequest request) {
		synchronized (requests.queue) {
			if (request.view != null)
				requests.removeView(request.view);
			else
				requests.removeSwitcher(request.switcher);
			requests.queue.push(request);
			requests.queue.notifyAll();
		}
		if (worker.getState() == Thread.State.NEW)
			worker.start();
	}

	private Bitmap load(int albumId, int size) {
		final Activity context = activity;
		final LruCache<Long, Bitmap> memory = cache;
		if (context == null || memory == null)
			return null;
		Bitmap bitmap = memory.get(key(albumId, size));
		if (bitmap != null)
			return bitmap;
		try {
			final Bitmap art = ArtworkLoader.getAlbumArt(context, albumId, size / sampleScale);
			if (art == null)
				return null;
			final int target = size / sampleScale;
			bitmap = Bitmap.createBitmap(target, target, highQuality || corner > 0 ? Bitmap.Config.ARGB_8888
					: Bitmap.Config.RGB_565);
			final float scale = Math.max((float) target / art.getWidth(), (float) target / art.getHeight());
			final Matrix matrix = new Matrix();
			matrix.setScale(scale, scale);
			matrix.postTranslate((target - art.getWidth() * scale) / 2, (target - art.getHeight() * scale) / 2);
			final BitmapShader shader = new BitmapShader(art, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
			shader.setLocalMatrix(matrix);
			final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
			paint.setDither(dither);
			paint.setShader(shader);
			new Canvas(bitmap).drawRoundRect(new RectF(0, 0, target, target), corner, corner, paint);
			art.recycle();
			memory.put(key(albumId, size), bitmap);
		} catch (OutOfMemoryError e) {
			trimMemory();
			sampleScale *= 2;
		}
		return bitmap;
	}

	private void show(ArtRequest request, Bitmap bitmap) {
		final View target = request.view != null ? request.view : request.switcher;
		if (!Integer.valueOf(request.id).equals(target.getTag()))
			return;
		if (request.view != null) {
			if (bitmap != null)
				request.view.setImageBitmap(bitmap);
		} else if (bitmap != null) {
			request.switcher.setImageDrawable(new BitmapDrawable(target.getResources(), bitmap));
		} else if (placeholder) {
			request.switcher.setImageResource(R.drawable.nothumb);
		} else {
			request.switcher.setImageDrawable(null);
		}
	}

	/** Empties the memory cache. */
	final void trimMemory() {
		if (cache != null)
			cache.evictAll();
	}

	/** Stops the thread and drops everything; the loader is not used afterwards. */
	final void release() {
		worker.interrupt();
		synchronized (requests.queue) {
			requests.queue.clear();
		}
		trimMemory();
		cache = null;
		activity = null;
	}
}
