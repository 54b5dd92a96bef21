/*
 * Unsubscribes from the podcast named in the info box when its primary button is pressed. The box
 * is cancelled first. On a successful delete, a toast is shown and the shared subscribed cursor is
 * replaced with a fresh query, closing the old one, so the list and hasSubscriptions reflect the
 * removal. Errors during the refresh are swallowed.
 */
package app.obdevan.and.wpmusicwt;

import android.content.DialogInterface;
import android.database.Cursor;

import com.taltelio.android.wp7ui.widget.WPToast;

final class UnsubscribeClickListener implements DialogInterface.OnClickListener {
	private final String podcastName;
	final PodcastInfoLongClickListener owner;
	
	UnsubscribeClickListener(PodcastInfoLongClickListener owner, String s) {
		this.owner = owner;
		podcastName = s;
	}

	@Override
	public final void onClick(DialogInterface dialoginterface, int i) {
		dialoginterface.cancel();
		if (MusicLibraryUtils
				.deletePodcast(owner.podcasts.getApplicationContext(), podcastName, false)) {
			WPToast
					.makeText(	owner.podcasts.getApplicationContext(),
							R.string.removed_subscription).show();
			try {
				Cursor previousCursor = owner.podcasts.subscribedCursor;
				owner.podcasts.subscribedCursor = DbHelper
						.query(
								"SELECT NAME, OWNER, LINK, IMGURL FROM SUBPODCAST",
								null);
				if (previousCursor != null && previousCursor != owner.podcasts.subscribedCursor)
					previousCursor.close();
				if (owner.podcasts.subscribedCursor != null)
					owner.podcasts.hasSubscriptions = owner.podcasts.subscribedCursor
							.getCount() > 0;
				owner.podcasts.subscribedAdapter.notifyDataSetChanged();
			} catch (Exception e) {
			}
		}
	}

}
