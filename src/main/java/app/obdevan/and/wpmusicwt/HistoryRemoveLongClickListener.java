/*
 * Removes a history entry on long press. The shared history cursor is moved to the pressed row,
 * every history row with that title is deleted, and the cursor is replaced by a fresh query so the
 * list reflects the change. hasHistory is recomputed and the adapter notified, then a toast and a
 * short vibration confirm it.
 */
package app.obdevan.and.wpmusicwt;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.os.Vibrator;
import android.view.View;
import android.widget.AdapterView;

import com.taltelio.android.wp7ui.widget.WPToast;

final class HistoryRemoveLongClickListener implements
		AdapterView.OnItemLongClickListener {
	final PodastsList podcasts;

	HistoryRemoveLongClickListener(PodastsList podcastslist) {
		podcasts = podcastslist;
	}

	@Override
	public final boolean onItemLongClick(AdapterView adapterview, View view,
			int i, long l) {
		if (podcasts.hasHistory) {
			try {
				podcasts.historyCursor.moveToPosition(i);
				DbHelper
						.deleteRows("HISTPODCAST",
								(new StringBuilder("POD_TITLE = "))
										.append(DatabaseUtils.sqlEscapeString(podcasts.historyCursor
												.getString(0)))
										.toString());
				Cursor oldCursor = podcasts.historyCursor;
				podcasts.historyCursor = DbHelper
						.query(
								"SELECT POD_TITLE, POD_OWNER, POD_LINK, POD_IMGURL, POD_DURATION, POD_LOCATION FROM HISTPODCAST",
								null);
				// The old cursor is closed only after the new one is in place, and not when the
				// query handed back the same object.
				if (oldCursor != null && oldCursor != podcasts.historyCursor)
					oldCursor.close();
				if (podcasts.historyCursor != null)
					podcasts.hasHistory = podcasts.historyCursor.getCount() > 0;
				podcasts.featuredAdapter.notifyDataSetChanged();
				WPToast.makeText(podcasts.getApplicationContext(),
						R.string.removed_item_from_history).show();
				Vibrator vibrator = (Vibrator) podcasts
						.getSystemService(Context.VIBRATOR_SERVICE);
				vibrator.vibrate(25);
			} catch (Exception e) {
			}
		}
		// The press is always consumed, even when there is no history to act on.
		return true;
	}

}
