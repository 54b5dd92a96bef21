package com.taltelio.android.wp7ui;

import app.obdevan.and.wpmusicwt.ThemeColors;

/**
 * The accent palette. The tile of colour N[i] carries i as its view id. F, s, w, G and v are the
 * light accents that take black text; x is the default accent.
 */
public final class a_2 {

	/** lime */
	public static final int F = 0xFFA4C400;
	/** amber */
	public static final int s = 0xFFF0A30A;
	/** yellow */
	public static final int w = 0xFFE3C800;
	/** pink */
	public static final int G = 0xFFF472D0;
	/** orange */
	public static final int v = 0xFFFA6800;
	/** cyan, the default accent */
	public static final int x = 0xFF1BA1E2;

	public static final int[] N = { F, 0xFF60A917, 0xFF008A00, 0xFF00ABA9, x, 0xFF0050EF,
			0xFF6A00FF, 0xFFAA00FF, G, 0xFFD80073, 0xFFA20025, 0xFFE51400, v, s, w, 0xFF825A2C,
			0xFF6D8764, 0xFF647687, 0xFF76608A, 0xFF87794E };

	/** The number of tiles. */
	public static final int O = N.length;

	private a_2() {
	}

	/** Makes the colour the accent that the toolkit's widgets draw with. */
	public static void a(final int color) {
		ThemeColors.setThemeColor(color);
	}

}
