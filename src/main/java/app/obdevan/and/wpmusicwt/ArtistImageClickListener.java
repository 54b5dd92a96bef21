package app.obdevan.and.wpmusicwt;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import de.umass.lastfm.Image;
import de.umass.lastfm.ImageSize;

/**
 * Returns the tapped image to the player as its new background: RESULT_FIRST_USER with the
 * image's full-size "url" and the "artist".
 */
final class ArtistImageClickListener implements AdapterView.OnItemClickListener {
	final ArtistImageGallery gallery;

	ArtistImageClickListener(ArtistImageGallery gallery) {
		this.gallery = gallery;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		final Image image = (Image) gallery.imageAdapter.getItem(position);
		String url = image.getImageURL(ImageSize.ORIGINAL);
		if (url == null)
			url = image.getImageURL(ImageSize.EXTRALARGE);
		final Intent result = new Intent();
		result.putExtra("url", url);
		result.putExtra("artist", gallery.artistName);
		gallery.setResult(Activity.RESULT_FIRST_USER, result);
		gallery.finish();
	}
}
