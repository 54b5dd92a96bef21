/*
 * Confirms the removal. It closes the dialog, then asks MusicLibraryUtils.deletePodcast to drop
 * the podcast, passing whether downloaded episodes should go too. Only on success does it show a
 * toast and finish the podcast activity; on failure the screen stays as it is.
 */
package app.obdevan.and.wpmusicwt;

import android.content.DialogInterface;
import android.widget.CheckBox;

import com.taltelio.android.wp7ui.widget.WPToast;

final class RemoveSubscriptionConfirmListener implements
		DialogInterface.OnClickListener {
	final RemoveSubscriptionClickListener outer;
	final private CheckBox keep_it;

	RemoveSubscriptionConfirmListener(final RemoveSubscriptionClickListener outer,
			final CheckBox keep_it) {
		this.outer = outer;
		this.keep_it = keep_it;
	}

	@Override
	public void onClick(final DialogInterface dialog, final int whichButton) {
		dialog.cancel();

		if (MusicLibraryUtils.deletePodcast(outer.activity.getApplicationContext(),
				outer.activity.podcastName, keep_it.isChecked())) {
			WPToast.makeText(outer.activity.getApplicationContext(),
					R.string.removed_subscription).show();
			outer.activity.finish();
		}

	}
}
