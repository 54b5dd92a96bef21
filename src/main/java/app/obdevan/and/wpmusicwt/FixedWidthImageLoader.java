package app.obdevan.and.wpmusicwt;

import android.app.Activity;

/**
 * A WebImageLoader for one panel or grid, whose images are all loaded at the given width.
 */
final class FixedWidthImageLoader extends WebImageLoader {

	FixedWidthImageLoader(Activity activity, int width) {
		super(activity);
		this.width = width;
	}
}
