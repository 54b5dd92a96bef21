package app.obdevan.and.wpmusicwt;

import android.app.Activity;

/**
 * An ImageLoader2 for one panel or grid, whose images are all loaded at the given width.
 */
final class ImageLoader3 extends ImageLoader2 {

	ImageLoader3(Activity activity, int width) {
		super(activity);
		this.width = width;
	}
}
