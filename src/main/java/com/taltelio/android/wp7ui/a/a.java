package com.taltelio.android.wp7ui.a;

import android.content.Context;

import com.taltelio.android.wp7ui.app.WPDialog;

/**
 * The toolkit's message box, {@link WPDialog}, under its short name.
 */
public class a extends WPDialog {

	public a(final Context context) {
		super(context, DEFAULT_COLOR, false);
	}

	/** A dialog on a panel of the given colour. */
	public a(final Context context, final int color) {
		super(context, color, false);
	}

	/** A dialog whose content holds a video view when video is true. */
	public a(final Context context, final boolean video) {
		super(context, DEFAULT_COLOR, video);
	}

}
