/*
 * Puts video thumbnails on views as backgrounds. loadArtwork serves from an in-memory LruCache; on
 * a miss it shows grey, drops older requests for the same view and pushes a request onto the
 * shared stack under its monitor. It then notifies the LoaderThread, starting it on first use. The
 * thread calls getThumbnail (disk cache, else a square crop of the MediaStore thumbnail, saved as
 * PNG), caches the result and posts it to the UI thread.
 */
package app.obdevan.and.wpmusicwt;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.provider.MediaStore;
import android.util.LruCache;
import android.util.TypedValue;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.apache.commons.io.IOUtils;

public final class VideoThumbnailLoader {	
	private LoaderThread loaderThread;
	{
		loaderThread=new LoaderThread(this, (byte) 0);
	}
	Activity activity;
	private DiskCache fileManager;
	LruCache<Integer, Bitmap> cache;
	VideoThumbnailQueue requestQueue=new VideoThumbnailQueue(this, (byte) 0);
	private int thumbSize=0;


	public VideoThumbnailLoader(final Activity activity) {
		loaderThread.setPriority(Thread.NORM_PRIORITY-1);
		this.activity=activity;
		final int memClass = ((ActivityManager) activity.
				getSystemService(Context.ACTIVITY_SERVICE)).getMemoryClass();

		// Use half of the memory class for this memory cache.
		final int cacheSize = 1024 * 1024 * memClass / 2;
		cache=new LruCache<Integer, Bitmap>(cacheSize);

		// 120 dp in pixels, for example 240 at a density of 2.0.
		thumbSize=(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 120, activity.getResources().getDisplayMetrics());

		fileManager=new DiskCache(activity.getApplicationContext());


	}




	final void destroy() {
		
		// Pending requests are cleared before the interrupt. Afterwards cache is null, so
		// loadArtwork must not be called again.
		requestQueue.pending.clear();
		loaderThread.interrupt();
		cache.evictAll();
		cache=null;
		activity=null;
		fileManager=null;
		loaderThread=null;

	}
	
	final void trimCache() {
		cache.evictAll();
	}




	final void loadArtwork(int videoId, View target) {
		final Bitmap content=cache.get(videoId);
		
		if (content!=null) {
			Drawable drawable=new BitmapDrawable(content);
			target.setBackgroundDrawable(drawable);
		} else {
			target.setBackgroundColor(ThemeColors.grey);
			try {
			// Drops older requests for the same view, so a recycled view waits only for its latest
			// id.
			requestQueue.removeView(target);
			} catch (Exception e) {}
			VideoThumbnailRequest request=new VideoThumbnailRequest(this, videoId, target);			
			synchronized(requestQueue.pending) {
				requestQueue.pending.push(request);
				requestQueue.pending.notifyAll();
			}
			// A Thread can be started only once, so it is started only while still NEW.
			if (loaderThread.getState()==Thread.State.NEW) loaderThread.start();
		}

	}
	
	


	/**
	 * Get the thumbnail from the disk cache, if present. If not in cache, get the thumbnail
	 * from the MediaStore, crop it to a square, and save it to the disk cache.
	 * @param videoId the video's media id
	 */
	final Bitmap getThumbnail(int videoId) {
		try {
			// The memory cache is emptied whenever its size exceeds 25 before a load.
			if (cache.size()>25) {
				cache.evictAll();			
			}
			final File videoKey=fileManager.getHashedFile("vid"+videoId);
			Bitmap thumbnail=MusicLibraryUtils.decodeBitmap(videoKey);
			if (thumbnail!=null) return thumbnail;
	
	
			// Not in cache, so get from the MediaStore
			Bitmap snapshot=MediaStore.Video.Thumbnails.getThumbnail(activity.getContentResolver(), 
					videoId,
					MediaStore.Video.Thumbnails.MINI_KIND,
					null);
			//Make a centered square bitmap for this snapshot
			if (snapshot!=null) {
				thumbnail=Bitmap.createBitmap(thumbSize, thumbSize, Bitmap.Config.RGB_565);
				Canvas canvas = new Canvas(thumbnail); 
				Matrix matrix = new Matrix();
				float scaleFactor;
	
				// The larger ratio fills the square and crops the longer side. For example, a
				// 512x384 snapshot with thumbSize 240 scales by 0.625 to 320x240, losing 40 px on
				// each side.
				scaleFactor= Math.max((float)thumbSize/snapshot.getWidth(), (float)thumbSize/snapshot.getHeight());
				matrix.setTranslate(-snapshot.getWidth()/2, -snapshot.getHeight()/2);
				matrix.postScale(scaleFactor, scaleFactor);
				matrix.postTranslate(thumbSize/2,thumbSize/2);
				
				canvas.drawBitmap(snapshot, matrix, null);
				snapshot.recycle();
	
				try {
					FileOutputStream out = new FileOutputStream(videoKey);
					// A failed save only skips the disk cache; the bitmap is still returned.
					thumbnail.compress(Bitmap.CompressFormat.PNG, 90, out);
					IOUtils.closeQuietly(out);
				} catch (Exception e) {
					e.printStackTrace();
					// Thumbnail could not be saved
				}
			}
			return thumbnail;
		} catch (Exception e) {
			// Exceptions and OutOfMemoryError both empty the memory cache and yield null.
			clearCache();
		} catch (OutOfMemoryError e) {
			clearCache();
		}
		return null; 
	}




	final void clearCache() {
		// The null check lets this run after destroy has cleared cache.
		if (cache!=null) cache.evictAll();

	}

}
