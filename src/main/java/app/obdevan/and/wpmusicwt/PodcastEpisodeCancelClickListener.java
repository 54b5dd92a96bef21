/*
 * Dialog button handler that dismisses the dialog it belongs to and does nothing else, whichever
 * button was pressed.
 */
package app.obdevan.and.wpmusicwt;

import android.content.DialogInterface;

final class PodcastEpisodeCancelClickListener implements DialogInterface.OnClickListener {
	final PodcastEpisodeLongClickListener outer;

	PodcastEpisodeCancelClickListener(final PodcastEpisodeLongClickListener outer) {
		this.outer = outer;
	}

	@Override
	public void onClick(final DialogInterface dialog, final int whichButton) {
		dialog.dismiss();
	}
}
