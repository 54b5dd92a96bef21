/*
 * Caches one download row's views so DownloadsAdapter can reuse them from the row view's tag
 * instead of looking them up again.
 */
package app.obdevan.and.wpmusicwt;

import android.widget.LinearLayout;
import android.widget.TextView;

final class DownloadRowHolder {
    DownloadRowHolder(DownloadsAdapter adapter){
        super();
        this.adapter = adapter;
    }

    TextView title;
    TextView description;
    TextView statusText;
    LinearLayout loadingBarHolder;
    CustomSeekbar progressBar;
    final DownloadsAdapter adapter;
}
