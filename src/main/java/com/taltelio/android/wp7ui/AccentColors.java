package com.taltelio.android.wp7ui;

import app.obdevan.and.wpmusicwt.ThemeColors;

/**
 * The accent palette. The tile of colour COLORS[i] carries i as its view id. LIME, AMBER, YELLOW,
 * PINK and ORANGE are the light accents that take black text; CYAN is the default accent.
 */
public final class AccentColors {

	/** lime */
	public static final int LIME = 0xFFA4C400;
	/** amber */
	public static final int AMBER = 0xFFF0A30A;
	/** yellow */
	public static final int YELLOW = 0xFFE3C800;
	/** pink */
	public static final int PINK = 0xFFF472D0;
	/** orange */
	public static final int ORANGE = 0xFFFA6800;
	/** cyan, the default accent */
	public static final int CYAN = 0xFF1BA1E2;

	public static final int[] COLORS = { LIME, 0xFF60A917, 0xFF008A00, 0xFF00ABA9, CYAN, 0xFF0050EF,
			0xFF6A00FF, 0xFFAA00FF, PINK, 0xFFD80073, 0xFFA20025, 0xFFE51400, ORANGE, AMBER, YELLOW, 0xFF825A2C,
			0xFF6D8764, 0xFF647687, 0xFF76608A, 0xFF87794E };

	/** The number of tiles. */
	public static final int COUNT = COLORS.length;

	private AccentColors() {
	}

	/** Makes the colour the accent that the toolkit's widgets draw with. */
	public static void setAccent(final int color) {
		ThemeColors.setThemeColor(color);
	}

}
