package app.obdevan.and.wpmusicwt;

import android.graphics.Color;
import android.view.View;

import com.taltelio.android.wp7ui.a_2;

final class ThemeColorClickListener implements View.OnClickListener
{
	final WPThemeView themeView;
	private int selectedColor;

	public ThemeColorClickListener ( final WPThemeView view ) {
		themeView = view;
	}

	@Override public final void onClick (final View view)
	{
		// The view id is the tile's grid index, set in ThemeGridAdapter.getView.
		selectedColor = a_2.N [view.getId()];
		a_2.a(selectedColor);
		ThemeColors.setThemeColor(selectedColor);

		// These two theme colors get black foreground text; every other color gets white.
		if ( (selectedColor == a_2.w) || (selectedColor == a_2.v) )
			ThemeColors.setForeColor(Color.BLACK);
		else
			ThemeColors.setForeColor(Color.WHITE);

		themeView.themeDialog.cancel();
	}

}
