/*
 * Runs VideoThumbnailLoader's worker loop. It waits on the pending stack's monitor until a request
 * arrives, pops the newest one, loads and caches its bitmap, and posts a VideoThumbnailSetter to
 * the UI thread. Interruption ends the loop.
 */
package app.obdevan.and.wpmusicwt;

import android.graphics.Bitmap;

final class LoaderThread extends Thread {
	final VideoThumbnailLoader loader;

	private LoaderThread(VideoThumbnailLoader l) {
		super();
		loader=l;
	}

	LoaderThread(VideoThumbnailLoader l, byte ignored) {
		this(l);
	}

	@Override
	public void run() {
		try {
			while(true) {
				// Wait for a snapshot to be added to the queue
				if (loader.requestQueue.pending.size()==0) {
					synchronized(loader.requestQueue.pending) {
						loader.requestQueue.pending.wait();
					}
				}
				if (loader.requestQueue.pending.size()!=0) {
					VideoThumbnailRequest request;

					synchronized(loader.requestQueue.pending) {
						request=(VideoThumbnailRequest)loader.requestQueue.pending.pop();
					}
					final Bitmap bmp=loader.getThumbnail(request.videoId);
					if (Thread.interrupted()) break;
					//Store this
					if (bmp!=null) {
						loader.cache.put(request.videoId, bmp);
					}
					// The int is boxed, so this matches only an Integer tag equal to the id; a
					// recycled view tagged with another id is skipped.
					if (request.target.getTag().equals(request.videoId)) {
						VideoThumbnailSetter setter=new VideoThumbnailSetter(loader, bmp, request.target);						
						loader.activity.runOnUiThread(setter);
					}


				} 

				if (Thread.interrupted()) break;

			}
		} catch (Exception e) {
			// Any exception, including an InterruptedException from wait(), ends the thread after
			// emptying the cache.
			loader.clearCache();
		}
	}
}
