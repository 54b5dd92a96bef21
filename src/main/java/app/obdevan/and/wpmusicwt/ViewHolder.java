/*
 * Holds a list row's two text views and its thumbnail in the view's tag, so
 * VideoListAdapter.getView can skip findViewById when a row is reused.
 */
package app.obdevan.and.wpmusicwt;

import android.widget.ImageView;
import android.widget.TextView;

final class ViewHolder {
            TextView artist, title;
    ImageView thumbnail;
    final VideoListAdapter videoListAdapter;
    ViewHolder(VideoListAdapter videoListAdapter)
    {
        super();
        this.videoListAdapter = videoListAdapter;
    }
}
