/*
 * Fills the accent-colour picker grid with one tile per colour, each painted its colour and set to
 * the pixel height given. Every tile shares themeView.themeListener, and each tile's view id is
 * set to its colour index so the handler can read back the choice.
 */
package app.obdevan.and.wpmusicwt;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.taltelio.android.wp7ui.AccentColors;

final class ThemeGridAdapter extends BaseAdapter
{
	final WPThemeView themeView;
	private final int height;
	private final Context context;
	ThemeTileHolder tileHolder;

ThemeGridAdapter(final WPThemeView themeView, final Context context, final int pixels) {
	super();
	this.themeView = themeView;
	height = pixels;
	this.context = context;
}

@Override
public final int getCount() {
	// AccentColors.COUNT must not exceed the length of AccentColors.COLORS, since getView indexes
	// COLORS by position.
	return AccentColors.COUNT;
}

@Override
public final Object getItem(final int index) {
	// Items are unused; tiles are identified by their view id instead.
	return null;
}

@Override
public final long getItemId(final int index) {
	return 0;
}

@Override
public final View getView(final int index, final View view, final ViewGroup parent){
	View sourceView;

	// New tiles get their holder, listener, height and font once; recycled tiles only fetch the
	// holder from their tag.
	if(view == null) {
		tileHolder = new ThemeTileHolder(this);
		sourceView = View.inflate(context, R.layout.jumper_grid_tile, null);
		tileHolder.title 	= (TextView) sourceView.findViewById(R.id.TextView_firstbar);
		sourceView.setOnClickListener(themeView.themeListener);
		tileHolder.title.setHeight(height);
		tileHolder.title.setTextSize(1.0f);
		tileHolder.title.setTypeface(FontManager.regularFont);
		sourceView.setTag(tileHolder);
	} else {
		sourceView = view;
		tileHolder = (ThemeTileHolder) sourceView.getTag();
	}

	tileHolder.title.setBackgroundColor(AccentColors.COLORS[index]);
	// Set on every bind, including recycled tiles, so the id always matches the colour now shown.
	sourceView.setId(index);
	return sourceView;
}

}
