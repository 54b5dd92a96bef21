/*
 * Opens the subscription options dialog for the current podcast. It makes sure the
 * PODCASTSUBSETTINGS table exists, then loads any saved AUTO and KEEP values for this podcast's
 * encoded name and link into the checkbox and number field. It also shows the podcast's name,
 * author and cover. Save passes the field and checkbox to SaveSubscriptionListener, which reads
 * the cachedFlag set here to choose between update and insert.
 */
package app.obdevan.and.wpmusicwt;

import android.database.Cursor;
import android.graphics.Color;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import app.obdevan.customview.SettingsSummaryTextView;

import java.net.URLEncoder;

final class SubscriptionOptionsClickListener implements View.OnClickListener {
	final PodcastLinkSelected activity;

	SubscriptionOptionsClickListener(final PodcastLinkSelected activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(final View v) {
		final com.taltelio.android.wp7ui.app.WPMessageBox adb = new com.taltelio.android.wp7ui.app.WPMessageBox(
				v.getContext());
		adb.setTitle(activity.getString(R.string.subscription_options)
				.toUpperCase());
		adb.setCanceledOnTouchOutside(false);
		Cursor c = null;
		// Created on demand, so the lookup below and a later insert from the save listener have a
		// table to use.
		DbHelper.execute("CREATE TABLE IF NOT EXISTS PODCASTSUBSETTINGS (NAME VARCHAR, LINK VARCHAR, AUTO BOOLEAN, KEEP INTEGER);");
		final View selectedView = View.inflate(activity.getApplicationContext(),
				R.layout.subscription_options, null);
		final TextView TextView_rowartist = (TextView) selectedView
				.findViewById(R.id.TextView_rowartist);
		final TextView TextView_rowsong = (TextView) selectedView
				.findViewById(R.id.TextView_rowsong);
		final SettingsSummaryTextView descr_tx = (SettingsSummaryTextView) selectedView
				.findViewById(R.id.texte);
		final EditText text_val = (EditText) selectedView
				.findViewById(R.id.valu);
		text_val.setCursorVisible(true);
		text_val.setBackgroundColor(Color.WHITE);
		final CheckBox keep_it = (CheckBox) selectedView
				.findViewById(R.id.checkauto);
		final ImageView IV = (ImageView) selectedView
				.findViewById(R.id.ImageView_album);
		TextView_rowsong.setTypeface(FontManager.lightFont);
		TextView_rowartist.setTypeface(FontManager.regularFont);
		descr_tx.setTypeface(FontManager.boldFont);
		keep_it.setTypeface(FontManager.regularFont);
		text_val.setTypeface(FontManager.regularFont);
		TextView_rowsong.setText(activity.podcastName);
		TextView_rowartist.setText(activity.author);
		descr_tx.setTextColor(Color.WHITE);
		TextView_rowsong.setTextColor(Color.WHITE);
		TextView_rowartist.setTextColor(Color.WHITE);
		try {
			c = DbHelper.query(
					"SELECT AUTO, KEEP FROM PODCASTSUBSETTINGS WHERE NAME = ? AND LINK = ?",
					new String[] {
							URLEncoder.encode(activity.podcastName, "UTF-8"),
							String.valueOf(activity.podcastLink) });
			// A found row sets cachedFlag on the activity. Nothing here clears it, so it stays
			// true for later dialogs on this activity.
			if (c.moveToFirst()) {
				activity.cachedFlag = true;
				// Column 1 is KEEP and column 0 is AUTO, following the SELECT order, and any
				// nonzero AUTO checks the box.
				text_val.setText(c.getString(1));
				keep_it.setChecked(c.getInt(0) > 0);
			} else {
				// With no saved row, the field defaults to 1 and the checkbox to off.
				text_val.setText("1");
				keep_it.setChecked(false);
			}
		} catch (final Exception ignored) {
		} finally {
			// Closes the cursor whether or not the query succeeded. A failed query or name
			// encoding leaves the field and checkbox at their layout defaults.
			if (c != null)
				c.close();
		}
		try {
			final String tagged_link = activity.imageUrl + " ";
			IV.setTag(tagged_link);
			activity.mediaHelper.loadImage(tagged_link, IV,
					activity.coverHeight, 1);
		} catch (final Exception e3) {
		}
		adb.setPrimaryButton(R.string.save, new SaveSubscriptionListener(this,
				text_val, keep_it, adb));
		adb.setView(selectedView);
		adb.show();
		adb.setSecondaryButton(R.string.cancel,
				new SubscriptionOptionsCancelListener(this, adb));
		adb.setView(selectedView);
		adb.show();
	}

}
