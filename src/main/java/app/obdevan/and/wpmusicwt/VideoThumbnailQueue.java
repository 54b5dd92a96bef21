package app.obdevan.and.wpmusicwt;

import android.view.View;

import java.util.Stack;

/**
 * Stack of pending requests. Requests are pushed to the top, and the loader thread pops them from the top.
 *
 */
final class VideoThumbnailQueue {
	final VideoThumbnailLoader loader;
	Stack pending;


	private VideoThumbnailQueue(VideoThumbnailLoader l) {
		super();
		loader=l;
		pending=new Stack();
	}

	VideoThumbnailQueue(VideoThumbnailLoader l, byte ignored) {
		this(l);
	}


	//Remove any pending requests for this view
	@SuppressWarnings("unchecked")
	public final void removeView(View view) {
		// Index i is not advanced after a removal, because the following request has shifted into
		// it.
		int i=0;
		while (i<pending.size()) {
			if (((VideoThumbnailRequest)pending.get(i)).target==view) {
				pending.remove(i);
				continue;
			}
			i++;
		}
	}
}
