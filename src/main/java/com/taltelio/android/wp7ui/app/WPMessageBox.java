package com.taltelio.android.wp7ui.app;

import android.content.Context;

/**
 * The toolkit's message box, {@link WPDialog}, with the default panel colour unless one is given.
 */
public class WPMessageBox extends WPDialog {

	public WPMessageBox(final Context context) {
		super(context, DEFAULT_COLOR, false);
	}

	/** A dialog on a panel of the given colour. */
	public WPMessageBox(final Context context, final int color) {
		super(context, color, false);
	}

	/** A dialog whose content holds a video view when video is true. */
	public WPMessageBox(final Context context, final boolean video) {
		super(context, DEFAULT_COLOR, video);
	}

}
