/*
 * Supplies the views for a ViewSwitcher. Each call makes a new image view that fills its frame
 * parent and scales its image to fit inside while keeping the aspect ratio.
 */
package app.obdevan.and.wpmusicwt;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ViewSwitcher;

final class ImageViewFactory implements ViewSwitcher.ViewFactory {
	final PlayerActivity activity;
	ImageViewFactory(final PlayerActivity activity) {this.activity = activity;} 
	
	public final View makeView() {
		final ImageView view = new ImageView(this.activity.getApplicationContext());
		view.setScaleType(ImageView.ScaleType.FIT_CENTER);
		view.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
		return view;
	}
}
