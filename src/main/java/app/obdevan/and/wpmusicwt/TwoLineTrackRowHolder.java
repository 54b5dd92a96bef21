/*
 * Caches one track row's title and subtitle views so that recycled rows skip the lookups.
 */
package app.obdevan.and.wpmusicwt;

import android.widget.TextView;

final class TwoLineTrackRowHolder {
	TextView title;
	TextView subtitle;
}
