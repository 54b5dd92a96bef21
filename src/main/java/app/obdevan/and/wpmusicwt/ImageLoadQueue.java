/*
 * Holds pending ImageRequest entries in a stack read by the loader thread; removePending drops
 * every request aimed at a given ImageView.
 */
package app.obdevan.and.wpmusicwt;

import android.widget.ImageView;

import java.util.Stack;

final class ImageLoadQueue
{
	final AlbumImageLoader owner;
	Stack<ImageRequest> stack;
	
	ImageLoadQueue(final AlbumImageLoader loader) {
		this.owner = loader;
		stack = new Stack<ImageRequest>();
	}
	
	final void removePending(ImageView imageView)
	{
		try
		{
			ImageRequest img;
			// The index advances only when nothing was removed, because removal shifts later items
			// down. For [v1, v1, v2], removing v1 checks index 0 twice, then reaches v2.
			for(int index = 0; index < stack.size(); ) {
				img = stack.get(index);
			
				if(img.imageView == imageView)
					stack.remove(index);
				else
					index++;
			
			}
		}catch(Exception e){
			
		
		}
		
	
	}
	
}
