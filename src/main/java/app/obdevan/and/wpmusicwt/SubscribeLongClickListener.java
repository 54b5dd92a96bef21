/*
 * Subscribes to a featured podcast on long press, taking its name, link, image URL and owner from
 * the row's views. When the save succeeds, it vibrates, shows a toast and replaces the shared
 * subscribed cursor with a fresh query so the subscriptions list updates. A failed save is
 * reported as already subscribed. Without featured items the press is not consumed.
 */
package app.obdevan.and.wpmusicwt;

import android.content.Context;
import android.database.Cursor;
import android.os.Vibrator;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.taltelio.android.wp7ui.widget.WPToast;

final class SubscribeLongClickListener implements
		AdapterView.OnItemLongClickListener {
	final PodastsList podcasts;

	SubscribeLongClickListener(PodastsList podcastslist) {
		podcasts = podcastslist;
	}

	@Override
	public final boolean onItemLongClick(AdapterView adapterview, View view,
			int i, long l) {
		if (podcasts.hasFeatured) {
			String podname = ((TextView) view.findViewById(R.id.TextView_rowsong))
					.getText().toString();
			String podlink = (String) view.findViewById(R.id.TextView_rowsong)
					.getTag();
			String podimage = (String) view.findViewById(R.id.ImageView_album)
					.getTag();
			String podowner = ((TextView) view.findViewById(R.id.TextView_rowartist))
					.getText().toString();

			// The save result picks the message: true means newly added, and false is shown as
			// already in subscriptions.
			if (MusicLibraryUtils.saveSubPodcast(podcasts
					.getApplicationContext(), podname, podowner, podlink,
					podimage)) {
				Vibrator vibrator = (Vibrator) podcasts
						.getSystemService(Context.VIBRATOR_SERVICE);
				vibrator.vibrate(25);
				WPToast.makeText(	podcasts.getApplicationContext(),
						R.string.added_to_subscriptions).show();

				try {
					Cursor previousCursor = podcasts.subscribedCursor;
					podcasts.subscribedCursor = DbHelper
							.query(
									"SELECT NAME, OWNER, LINK, IMGURL FROM SUBPODCAST",
									null);
					// The old cursor is closed only after the new one exists, and only if it is a
					// different object.
					if (previousCursor != null && previousCursor != podcasts.subscribedCursor)
						previousCursor.close();
					// hasSubscriptions records whether any rows remain, which the info long-press
					// listener checks before opening its box.
					if (podcasts.subscribedCursor != null)
						podcasts.hasSubscriptions = podcasts.subscribedCursor
								.getCount() > 0;
					podcasts.subscribedAdapter.notifyDataSetChanged();
				} catch (Exception e) {
				}

			} else {
				WPToast
						.makeText(	podcasts.getApplicationContext(),
								R.string.already_in_subscriptions).show();
			}
			return true;
		} else {
			return false;
		}
	}
}
