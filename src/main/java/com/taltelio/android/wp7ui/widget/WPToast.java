package com.taltelio.android.wp7ui.widget;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import app.obdevan.and.wpmusicwt.FontManager;
import app.obdevan.and.wpmusicwt.ThemeColors;

/**
 * Toasts in the toolkit's look: a strip of the accent colour across the top of the screen with the
 * text in the light font. Only a Context is needed, so services can use it too.
 */
public final class WPToast {

	private WPToast() {
	}

	/** A short toast with the string resource's text. */
	public static Toast makeText(final Context context, final int resId) {
		return makeText(context, context.getText(resId), Toast.LENGTH_SHORT);
	}

	/** A toast with the text, shown for the given Toast duration. */
	public static Toast makeText(final Context context, final CharSequence text, final int duration) {
		final Toast toast = Toast.makeText(context, text, duration);
		final int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
				context.getResources().getDisplayMetrics());
		final TextView view = new TextView(context);
		view.setText(text);
		view.setTypeface(FontManager.lightFont);
		view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
		view.setTextColor(ThemeColors.getForeColor());
		view.setBackgroundColor(ThemeColors.getThemeColor());
		view.setPadding(padding, padding, padding, padding);
		toast.setView(view);
		toast.setGravity(Gravity.TOP | Gravity.FILL_HORIZONTAL, 0, 0);
		return toast;
	}

}
