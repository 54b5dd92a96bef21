package app.obdevan.and.wpmusicwt;

import android.content.Context;

/**
 * The name some screens use for StatusBarController.
 */
final class StatusBarHelper extends StatusBarController {

	StatusBarHelper(Context context) {
		super(context);
	}
}
