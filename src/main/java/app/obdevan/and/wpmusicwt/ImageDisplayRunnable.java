package app.obdevan.and.wpmusicwt;

import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * Runs on the UI thread to show an image that the album gallery's loader has fetched; a null
 * bitmap leaves the cell empty.
 */
final class ImageDisplayRunnable implements Runnable {
	final AlbumImageLoader loader;
	private final Bitmap bitmap;
	private final ImageView view;

	ImageDisplayRunnable(AlbumImageLoader loader, Bitmap bitmap, ImageView view) {
		this.loader = loader;
		this.bitmap = bitmap;
		this.view = view;
	}

	@Override
	public void run() {
		if (bitmap != null)
			view.setImageDrawable(new TintedBitmapDrawable(bitmap, loader.gallery.thumbSize));
		else
			view.setImageDrawable(null);
	}
}
