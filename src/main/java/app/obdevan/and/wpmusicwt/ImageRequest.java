/*
 * Value holder that pairs an image path with the ImageView that should show it, plus the
 * AlbumImageLoader it belongs to; path and imageView are public and mutable.
 */
package app.obdevan.and.wpmusicwt;

import android.widget.ImageView;

final class ImageRequest {
                public String path;
        public ImageView imageView;
                final AlbumImageLoader albumImageLoader;
    public ImageRequest(AlbumImageLoader albumImageLoader, String path, ImageView imageView) {
            super();
            this.albumImageLoader = albumImageLoader;
            this.path = path;
            this.imageView = imageView;
    }
}
