/*
 * Keeps an ImageView reference, assigned from outside, next to its owning AlbumImageAdapter. The
 * byte constructor argument is ignored.
 */
package app.obdevan.and.wpmusicwt;

import android.widget.ImageView;

/* klasa przechowująca widok obrazu */
final class ImageHolder {
	ImageView image;
    final AlbumImageAdapter owner;

	private ImageHolder(AlbumImageAdapter owner) {
		this.owner= owner;
	}

	ImageHolder(AlbumImageAdapter owner, byte b) {
		this(owner);
	}
}
