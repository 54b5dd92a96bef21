package app.obdevan.and.wpmusicwt;

import android.widget.TextView;

/**
 * Caches a row's two text views and is stored as the row view's tag.
 */
final class RowHolder2 {
	final LastFmBrowser browser;
	TextView nameView, realNameView;
	private RowHolder2(LastFmBrowser l) {
		super();
		browser=l;
	}

	RowHolder2(LastFmBrowser l, byte ignored) {
		this(l);
	}
}
