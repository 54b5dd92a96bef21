/*
 * Row view holder stored in a row's tag so the adapters reuse its two TextViews.
 */
package app.obdevan.and.wpmusicwt;

import android.widget.TextView;

final class LastFmRowHolder {
	final LastFmBrowser browser;
	TextView nameView, realNameView;
	private LastFmRowHolder(LastFmBrowser l) {
		super();
		browser=l;
	}

	LastFmRowHolder(LastFmBrowser l, byte ignored) {
		this(l);
	}
}
