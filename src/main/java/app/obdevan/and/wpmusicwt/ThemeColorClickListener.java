/*
 * Applies the accent colour of the tapped grid tile to the accent palette and the theme colours,
 * then closes the theme dialog. The tile's view id is its index in AccentColors.COLORS.
 */
package app.obdevan.and.wpmusicwt;

import android.graphics.Color;
import android.view.View;

import com.taltelio.android.wp7ui.AccentColors;

final class ThemeColorClickListener implements View.OnClickListener
{
	final WPThemeView themeView;
	private int selectedColor;

	public ThemeColorClickListener ( final WPThemeView view ) {
		themeView = view;
	}

	@Override public final void onClick (final View view)
	{
		selectedColor = AccentColors.COLORS [view.getId()];
		AccentColors.setAccent(selectedColor);
		ThemeColors.setThemeColor(selectedColor);

		// Yellow and orange accents get black foreground text; every other accent gets white.
		if ( (selectedColor == AccentColors.YELLOW) || (selectedColor == AccentColors.ORANGE) )
			ThemeColors.setForeColor(Color.BLACK);
		else
			ThemeColors.setForeColor(Color.WHITE);

		themeView.themeDialog.cancel();
	}

}
