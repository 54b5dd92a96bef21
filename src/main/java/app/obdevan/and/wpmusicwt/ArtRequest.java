package app.obdevan.and.wpmusicwt;

import android.widget.ImageSwitcher;
import android.widget.ImageView;

/**
 * One queued album art load of an AlbumArtLoader: the album id, the size in pixels, and the view
 * or switcher that shows it (the other one is null).
 */
final class ArtRequest {
	final int id;
	final int size;
	final ImageView view;
	final ImageSwitcher switcher;

	ArtRequest(int id, int size, ImageView view, ImageSwitcher switcher) {
		this.id = id;
		this.size = size;
		this.view = view;
		this.switcher = switcher;
	}
}
