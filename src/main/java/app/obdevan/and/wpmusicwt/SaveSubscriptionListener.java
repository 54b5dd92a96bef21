/*
 * Saves the subscription options dialog into the PODCASTSUBSETTINGS table. It writes KEEP, AUTO,
 * LINK and the URL-encoded NAME. It updates the row matched by link when the options dialog found
 * a saved row (cachedFlag), and inserts a new one otherwise, then dismisses the dialog.
 */
package app.obdevan.and.wpmusicwt;

import android.content.ContentValues;
import android.content.DialogInterface;
import android.widget.CheckBox;
import android.widget.EditText;

import java.net.URLEncoder;

final class SaveSubscriptionListener implements
		DialogInterface.OnClickListener {
	final SubscriptionOptionsClickListener outer;
	final private EditText text;
	final private CheckBox checkBox;
	final private com.taltelio.android.wp7ui.app.WPMessageBox adb;

	SaveSubscriptionListener(
			final SubscriptionOptionsClickListener subscriptionOptionsClickListener,
			final EditText text, final CheckBox keep_it,
			final com.taltelio.android.wp7ui.app.WPMessageBox adb) {
		outer = subscriptionOptionsClickListener;
		this.text = text;
		checkBox = keep_it;
		this.adb = adb;
	}

	@Override
	public void onClick(final DialogInterface dialog, final int whichButton) {
		final String TLimit = text.getText()
				.toString();

		// The keep value is stored as the typed text. An empty field instead resets the row to
		// KEEP 0 with AUTO off, whatever the checkbox shows.
		if (TLimit.length() > 0) {
			final ContentValues args = new ContentValues();
			args.put("KEEP", TLimit);
			args.put("AUTO", checkBox.isChecked());
			args.put("LINK", outer.activity.podcastLink);
			// If encoding fails, NAME is left out of the row.
			try {
				args.put("NAME",
						URLEncoder.encode(outer.activity.podcastName,
								"UTF-8"));
			} catch (final Exception ignored) {
			}
			// The update matches on LINK alone, while the options dialog looks rows up by both
			// NAME and LINK.
			if (outer.activity.cachedFlag) {
				DbHelper.updateRows("PODCASTSUBSETTINGS", args, "LINK = ?",
						new String[] { String.valueOf(outer.activity.podcastLink) });
			} else {
				DbHelper.insertRow("PODCASTSUBSETTINGS", args);
			}

		} else {
			final ContentValues args = new ContentValues();
			args.put("KEEP", 0);
			args.put("AUTO", false);
			args.put("LINK", outer.activity.podcastLink);
			try {
				args.put("NAME",
						URLEncoder.encode(outer.activity.podcastName,
								"UTF-8"));
			} catch (final Exception ignored) {
			}
			if (outer.activity.cachedFlag) {
				DbHelper.updateRows("PODCASTSUBSETTINGS", args, "LINK = ?",
						new String[] { String.valueOf(outer.activity.podcastLink) });
			} else {
				DbHelper.insertRow("PODCASTSUBSETTINGS", args);
			}
		}
		adb.dismiss();

	}
}
