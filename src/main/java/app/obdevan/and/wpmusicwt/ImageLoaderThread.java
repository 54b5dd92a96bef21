/*
 * Loops forever taking image requests from the owner's queue stack, newest first. For each request
 * it fetches the bitmap, caches it by path, and posts it to the UI thread if the target view still
 * wants that path. While the stack is empty it waits on the stack, so code that pushes requests
 * must notify on that same stack. An interrupt ends the loop.
 */
package app.obdevan.and.wpmusicwt;

import android.graphics.Bitmap;

final class ImageLoaderThread extends Thread {
	final AlbumImageLoader owner;

	ImageLoaderThread(AlbumImageLoader pAlbumImageLoader){
		this.owner = pAlbumImageLoader;
	}

	public final void run() {
		try
		{

			while(true){

				if (owner.queue.stack.size()==0) {
					synchronized(owner.queue.stack){
						owner.queue.stack.wait();
					}

				}
				if(owner.queue.stack.size()!=0)
				{
					ImageRequest pRequest;
					synchronized(owner.queue.stack){
						pRequest=(ImageRequest)owner.queue.stack.pop();
					}

					// An interrupt seen here drops the request just popped without fetching it.
					if(Thread.interrupted())
						break;
					final Bitmap bmp=owner.fetchBitmap(pRequest.path);
					if(owner.cache!=null)
					{
						owner.cache.put(pRequest.path,bmp);
						if(pRequest.imageView!=null)
						{
							// Rows are recycled, so a view whose tag now names another path is
							// skipped; the bitmap stays cached for later.
							if(String.valueOf(pRequest.imageView.getTag()).equals(pRequest.path)){
								final ImageDisplayRunnable pImageDisplayRunnable=new ImageDisplayRunnable(owner,bmp,pRequest.imageView);
								owner.gallery.runOnUiThread(pImageDisplayRunnable);
							}
						}
					}			
				}
				if(Thread.interrupted())
					break;
			}
		} catch (InterruptedException e) {}
	}
	
}
