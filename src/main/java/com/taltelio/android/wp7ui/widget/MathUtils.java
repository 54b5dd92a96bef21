/*
 * Remainder shifted into [0, modulus); positiveMod(-3, 5) returns 2.
 */
package com.taltelio.android.wp7ui.widget;

public final class MathUtils {

	public static final int positiveMod(int value, int modulus) {
		return ((value %= modulus) < 0) ? value + modulus : value;
	}

}
