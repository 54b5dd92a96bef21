package app.obdevan.and.wpmusicwt;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.Arrays;

/**
 * The cover candidates of the album image gallery, one image cell per URL.
 */
final class AlbumImageAdapter extends BaseAdapter {
	final AlbumImageGallery gallery;
	/** The URLs in grid order; the click listener returns the chosen one. */
	public String[] imagePaths;

	AlbumImageAdapter(AlbumImageGallery gallery, String firstUrl) {
		this.gallery = gallery;
		imagePaths = new String[] { firstUrl };
	}

	final void addImage(String url) {
		imagePaths = Arrays.copyOf(imagePaths, imagePaths.length + 1);
		imagePaths[imagePaths.length - 1] = url;
	}

	final void clear() {
		imagePaths = new String[0];
	}

	@Override
	public final int getCount() {
		return imagePaths.length;
	}

	@Override
	public final Object getItem(int position) {
		return imagePaths[position];
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		final ImageHolder holder;
		if (convertView == null) {
			final FrameLayout cell = new FrameLayout(gallery);
			holder = new ImageHolder(this, (byte) 0);
			holder.image = new ImageView(gallery);
			holder.image.setScaleType(ImageView.ScaleType.CENTER_CROP);
			cell.addView(holder.image, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
					gallery.thumbSize));
			cell.setTag(holder);
			convertView = cell;
		} else {
			holder = (ImageHolder) convertView.getTag();
		}
		// The loader shows its result only while the view's tag is still this URL.
		holder.image.setTag(imagePaths[position]);
		gallery.imageLoader.load(imagePaths[position], holder.image);
		return convertView;
	}
}
