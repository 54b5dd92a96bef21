/*
 * Holds an AlbumArtLoader's pending art requests in a Stack and removes those aimed at a given
 * View or ImageSwitcher, matching by identity.
 */
package app.obdevan.and.wpmusicwt;

import android.view.View;
import android.widget.ImageSwitcher;

import java.util.Stack;

final class AlbumArtRequestQueue {
	final AlbumArtLoader owner;
	Stack queue;
	{
		queue=new Stack();	
	}
	
	private AlbumArtRequestQueue(AlbumArtLoader o){
		super();
		owner=o;
	}
	
	AlbumArtRequestQueue(AlbumArtLoader o, byte ignored){
		this(o);
	}
	
	@SuppressWarnings("unchecked")
	public final void removeView(View view) {
		int i=0;
		while (i<queue.size()) {
			if (((ArtRequest)queue.get(i)).view==view) {
				queue.remove(i);
				// The index is not advanced after a removal because later elements shift down one
				// place, so advancing would skip the next request.
				continue;
			}
			i++;
		}	
	}
	
	@SuppressWarnings("unchecked")
	public final void removeSwitcher(ImageSwitcher switcher) {
		int i=0;
		while (i<queue.size()) {
			if (((ArtRequest)queue.get(i)).switcher==switcher) {
				queue.remove(i);
				continue;
			}
			i++;
		}	
	}
	
	
}
