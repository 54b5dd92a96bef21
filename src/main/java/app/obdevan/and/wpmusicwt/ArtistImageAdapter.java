/*
 * Shows the gallery's Last.fm images in a grid. Cells are full-width ImageViews of the gallery's
 * thumbSize height, and each loads its large-square URL through the gallery's image loader.
 * release empties the list, which drops getCount to zero.
 */
package app.obdevan.and.wpmusicwt;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.Collection;

import de.umass.lastfm.Image;
import de.umass.lastfm.ImageSize;

/**
 * The artist image gallery's grid: one square-cropped thumbnail per Last.fm image.
 */
final class ArtistImageAdapter extends BaseAdapter {
	final ArtistImageGallery gallery;
	private ArrayList<Image> images;

	ArtistImageAdapter(ArtistImageGallery gallery, Collection<Image> images) {
		this.gallery = gallery;
		// Copied into a new list, so later changes to the caller's collection do not change the
		// cell count.
		this.images = new ArrayList<Image>(images);
	}

	final void release() {
		images.clear();
	}

	@Override
	public final int getCount() {
		return images.size();
	}

	@Override
	public final Object getItem(int position) {
		return images.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		ImageView view = (ImageView) convertView;
		// The scale type and layout are set only when a cell is created; recycled cells keep them.
		if (view == null) {
			view = new ImageView(gallery);
			view.setScaleType(ImageView.ScaleType.CENTER_CROP);
			view.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
					gallery.thumbSize));
		}
		final String url = images.get(position).getImageURL(ImageSize.LARGESQUARE);
		// The loader shows its result only while the view's tag is still this URL.
		view.setTag(url);
		// An image without a large-square URL gets an empty cell, so a recycled view does not keep
		// the previous picture.
		if (url != null)
			gallery.imageLoader.loadImage(url, view, gallery.thumbSize, 1);
		else
			view.setImageDrawable(null);
		return view;
	}
}
