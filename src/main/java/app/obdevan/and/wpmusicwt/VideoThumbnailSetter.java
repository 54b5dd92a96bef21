/*
 * Runs on the UI thread to set a loaded thumbnail as its view's background, or the grey
 * placeholder when loading gave null.
 */
package app.obdevan.and.wpmusicwt;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

final class VideoThumbnailSetter implements Runnable {
	final VideoThumbnailLoader loader;
	private Bitmap bitmap;
	private View view;

	VideoThumbnailSetter(VideoThumbnailLoader l, Bitmap bmp, View view) {
		loader=l;
		bitmap=bmp;
		this.view=view;
	}


	@Override
	public void run() {
		try {
		if (bitmap==null) view.setBackgroundColor(ThemeColors.grey);
		else view.setBackgroundDrawable(new BitmapDrawable(bitmap));
		} catch (Exception e) {
		}
		
	}

}
