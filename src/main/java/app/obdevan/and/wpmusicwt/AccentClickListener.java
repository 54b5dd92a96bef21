package app.obdevan.and.wpmusicwt;

import android.view.View;

import com.taltelio.android.wp7ui.AccentColors;

/*
 * Transforms accent/highlight color on an onclick event
 */
final class AccentClickListener implements View.OnClickListener {

    /**
     * Applies the tapped accent color, picks a black or white foreground for it, saves both and
     * closes the selector.
     */
    final AccentSelector selector;
    private int selectedColor;

    AccentClickListener(AccentSelector selector) {
        this.selector = selector;
    }

    @Override
    public final void onClick(View v) {
        // The tapped view's id is used as an index into AccentColors.COLORS, so swatch ids must be valid indices
        // there.
        this.selectedColor = AccentColors.COLORS[v.getId()];

        AccentColors.setAccent(selectedColor);
        ThemeColors.setThemeColor(selectedColor);

        // The listed colors and -1 get a black foreground, and every other color gets white.
        if (selectedColor == AccentColors.LIME || selectedColor == AccentColors.AMBER || selectedColor == AccentColors.YELLOW || selectedColor == AccentColors.PINK || selectedColor == -1 || selectedColor == AccentColors.ORANGE) {
            ThemeColors.setForeColor(0xff000000);
        } else {
            ThemeColors.setForeColor(0xffffffff);
        }
        // Saved under "themecolor" and "themeforecolor" before finish, each with a synchronous
        // commit.
        this.selector.preferences.edit()
                .putInt("themecolor", ThemeColors.getThemeColor())
                .commit();
        this.selector.preferences.edit()
                .putInt("themeforecolor", ThemeColors.getForeColor())
                .commit();
        this.selector.finish();
    }

}
