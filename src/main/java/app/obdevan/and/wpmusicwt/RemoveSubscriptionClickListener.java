/*
 * Shows a confirmation dialog for removing the current podcast subscription. It reuses the
 * subscription options layout, hiding the number field and its description, and relabels the
 * checkbox as deleting downloaded episodes. It fills in the author, the podcast name and the cover
 * image. OK passes the checkbox to RemoveSubscriptionConfirmListener, which performs the removal,
 * and Cancel only closes the dialog.
 */
package app.obdevan.and.wpmusicwt;

import android.content.Context;
import android.graphics.Color;
import android.os.Vibrator;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import app.obdevan.customview.SettingsSummaryTextView;

final class RemoveSubscriptionClickListener implements View.OnClickListener {
	final PodcastLinkSelected activity;

	RemoveSubscriptionClickListener(final PodcastLinkSelected activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(final View v) {
		final com.taltelio.android.wp7ui.app.WPMessageBox adb = new com.taltelio.android.wp7ui.app.WPMessageBox(
				activity);
		adb.setTitle(activity.getString(R.string.remove_from_subscription)
				.toUpperCase());
		final View selectedView = View.inflate(activity.getApplicationContext(),
				R.layout.subscription_options, null);

		final TextView TextView_rowartist = (TextView) selectedView
				.findViewById(R.id.TextView_rowartist);
		final TextView TextView_rowsong = (TextView) selectedView
				.findViewById(R.id.TextView_rowsong);
		final ImageView IV = (ImageView) selectedView
				.findViewById(R.id.ImageView_album);
		final EditText text_val = (EditText) selectedView
				.findViewById(R.id.valu);
		text_val.setVisibility(View.GONE);
		final SettingsSummaryTextView descr_tx = (SettingsSummaryTextView) selectedView
				.findViewById(R.id.texte);
		descr_tx.setVisibility(View.GONE);
		final CheckBox keep_it = (CheckBox) selectedView
				.findViewById(R.id.checkauto);
		keep_it.setTypeface(FontManager.regularFont);
		keep_it.setText(R.string.delete_downloaded_episodes);
		TextView_rowartist.setTypeface(FontManager.regularFont);
		TextView_rowsong.setTypeface(FontManager.lightFont);
		TextView_rowartist.setText(activity.author);
		TextView_rowartist.setTextColor(Color.WHITE);
		TextView_rowsong.setText(activity.podcastName);
		TextView_rowsong.setTextColor(Color.WHITE);
		try {
			// The trailing space is part of both the view tag and the load key, the same form
			// SubscriptionOptionsClickListener uses for this cover.
			final String tagged_link = activity.imageUrl + " ";
			IV.setTag(tagged_link);
			// Image loading errors are ignored, and the dialog still opens without a cover.
			activity.mediaHelper.loadImage(tagged_link, IV,
					activity.coverHeight, 1);
		} catch (final Exception e3) {
		}
		adb.setView(selectedView);
		adb.setPrimaryButton(R.string.OK, new RemoveSubscriptionConfirmListener(this,
				keep_it));
		adb.setSecondaryButton(R.string.cancel, new RemoveSubscriptionCancelListener(this));

		((Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE))
				.vibrate(25);

		// Any exception from show is swallowed, so the click then does nothing visible.
		try {
			adb.show();
		} catch (final Exception ignored) {
		}
	}
}
