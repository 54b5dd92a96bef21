/*
 * Caches a theme tile's title view; ThemeGridAdapter stores it as the tile's tag so recycled tiles
 * skip the lookup.
 */
package app.obdevan.and.wpmusicwt;

import android.widget.TextView;

final class ThemeTileHolder
{
	TextView title;
	final ThemeGridAdapter adapter;

	ThemeTileHolder(final ThemeGridAdapter gridAdapter){
		adapter = gridAdapter;
	}

}
