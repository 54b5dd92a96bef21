/*
 * Loads album thumbnails into image views from three sources in turn: an in-memory bitmap cache, a
 * file whose name is a hash of the URL, and an HTTP download. load shows a cached bitmap at once.
 * Otherwise it blanks the view and pushes a new request onto the queue's shared stack. A single
 * background thread is started on the first miss, and fetchBitmap does the disk-then-network work.
 * release tears everything down, and the loader cannot be used after it.
 */
package app.obdevan.and.wpmusicwt;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.commons.io.IOUtils;

final class AlbumImageLoader {
    final AlbumImageGallery gallery;
    BitmapCache cache;	
    ImageLoadQueue queue;
    private ImageLoaderThread loaderThread;
    private DiskCache fileCache;

    public AlbumImageLoader(AlbumImageGallery gallery, Context context) {
    	this.gallery = gallery;
    	this.cache = new BitmapCache();
    	this.queue = new ImageLoadQueue(this);
    	this.loaderThread = new ImageLoaderThread(this);
    	// Priority 4 is one step below Thread.NORM_PRIORITY (5), so loading work is scheduled
    	// after normal-priority threads such as the UI thread.
    	this.loaderThread.setPriority(4);
    	this.fileCache = new DiskCache(context);
    }

    public final void load(String url, ImageView view) {
    	Bitmap bitmap = this.cache.get(url);
    	if(bitmap != null) {
    		// A hit is drawn through TintedBitmapDrawable at the gallery's thumbnail size, the
    		// same size fetchBitmap decodes to.
    		view.setImageDrawable(new TintedBitmapDrawable(bitmap, this.gallery.thumbSize));
    	} else {
    		// Clearing the view first stops it from showing whatever image it held until the new
    		// one arrives.
    		view.setImageBitmap((Bitmap)null);
            this.queue.removePending(view);
            ImageRequest request = new ImageRequest(this, url, view);
            // The push and notifyAll must hold the stack's own monitor; notifyAll without it
            // throws IllegalMonitorStateException, and any thread waiting on the stack would not
            // be woken.
            synchronized(this.queue.stack) {
            	this.queue.stack.push(request);
                this.queue.stack.notifyAll();
            }
            // Start the worker lazily on the first request
            if(this.loaderThread.getState() == Thread.State.NEW) {
            	this.loaderThread.start();
            }
    	}
    }

    /**
     * Tries the cached file first, treating a null decode as a miss. On a miss it downloads the
     * URL into that same file and decodes again. Connect and read each time out after 2000 ms, and
     * any exception on this path returns null.
     */
    final Bitmap fetchBitmap(String url) {
        File file = this.fileCache.getHashedFile(url);
        Bitmap bitmap = MusicLibraryUtils.decodeSampledBitmap(file, this.gallery.thumbSize);
        if(bitmap == null) {
           try {
              HttpURLConnection connection = (HttpURLConnection)(new URL(url)).openConnection();
              connection.setConnectTimeout(2000);
              connection.setReadTimeout(2000);
              InputStream input = connection.getInputStream();
              FileOutputStream output = new FileOutputStream(file);
              MusicLibraryUtils.copyStream(input, output);
              IOUtils.closeQuietly(output);
              IOUtils.closeQuietly(input);
              // Decoding from the saved file rather than the network stream applies the same
              // sampling as the cache path, and leaves the file ready for the next call.
              bitmap = MusicLibraryUtils.decodeSampledBitmap(file, this.gallery.thumbSize);
           } catch (Exception e) {
              bitmap = null;
           }
        }
        return bitmap;
     }

    /**
     * Interrupts the worker and nulls every collaborator, so load, fetchBitmap and clearCache
     * would then meet null fields; this must be the last call on the loader.
     */
    public final void release() {
    	this.loaderThread.interrupt();
    	this.cache.clear();
    	this.cache = null;
    	this.queue.stack.clear();
    	this.queue = null;
    	this.loaderThread = null;
    	this.fileCache = null;
     }

    public final void clearCache() {
    	this.cache.clear();
    }

}
