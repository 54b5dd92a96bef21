/*
 * Dialog button handler that closes the dialog and then replays a click on the view it was built
 * with, so that view's own click listener runs.
 */
package app.obdevan.and.wpmusicwt;

import android.content.DialogInterface;
import android.view.View;

final class PodcastEpisodePlayClickListener implements DialogInterface.OnClickListener {
	final PodcastEpisodeLongClickListener outer;
	final private View v;

	PodcastEpisodePlayClickListener(final PodcastEpisodeLongClickListener outer,
			final View v) {
		this.outer = outer;
		this.v = v;
	}

	@Override
	public void onClick(final DialogInterface dialog, final int whichButton) {
		dialog.dismiss();
		v.performClick();
	}
}
