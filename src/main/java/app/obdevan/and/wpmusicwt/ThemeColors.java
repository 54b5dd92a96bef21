/*
 * Holds the app-wide theme (accent) color and foreground color in static fields guarded by the
 * class lock, and derives translucent variants from the theme color.
 */
package app.obdevan.and.wpmusicwt;

import android.graphics.Color;

/*A global class for accent/highlight color*/
public final class ThemeColors {

	private static int themeColor = Color.rgb(27, 161, 226);
	public static final int dimBlack = Color.argb(0x8c, 0, 0, 0);
	public static final int grey = Color.parseColor("#AAAAAA");
	public static final int faintBlack = Color.argb(0x50, 0, 0, 0);
	private static int foreColor = 0xff000000;

	public synchronized static void setThemeColor(int themeColor) {
		ThemeColors.themeColor = themeColor;
	}

	public synchronized static int getThemeColor() {
		return themeColor;
	}

	/**
	 * Keeps the theme's RGB with alpha 0x8c, so the default rgb(27, 161, 226) becomes argb(0x8c,
	 * 27, 161, 226); getFaintThemeColor does the same with alpha 0x46.
	 */
	public synchronized static int getDimmedThemeColor() {
		return Color.argb(0x8c, Color.red(ThemeColors.themeColor), Color
				.green(ThemeColors.themeColor), Color
				.blue(ThemeColors.themeColor));
	}

	public synchronized static int getFaintThemeColor() {
		return Color.argb(0x46, Color.red(ThemeColors.themeColor), Color
				.green(ThemeColors.themeColor), Color
				.blue(ThemeColors.themeColor));
	}

	public synchronized static void setForeColor(int foreColor) {
		ThemeColors.foreColor = foreColor;
	}

	public synchronized static int getForeColor() {
		return foreColor;
	}

}
