/*
 * Plays a podcast chosen from the history list and opens the podcast screen at its saved location.
 * The tapped position indexes a fresh query of the history table, so the list must show rows in
 * the order this unsorted query returns them. Once playback starts, the history rows with that
 * title are deleted. Any failure is swallowed.
 */
package app.obdevan.and.wpmusicwt;

import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.view.View;
import android.widget.AdapterView;

import java.net.URLDecoder;

final class HistoryItemClickListener implements
		android.widget.AdapterView.OnItemClickListener {
	final PodastsList podcasts;

	HistoryItemClickListener(PodastsList podcastslist) {
		podcasts = podcastslist;
	}

	@Override
	public final void onItemClick(AdapterView adapterview, View view, int i, long l) {
		Intent intent;
		if (podcasts.hasHistory) {
			try {
				Cursor cursor = DbHelper
						.query(
								"SELECT POD_TITLE, POD_OWNER, POD_LINK, POD_IMGURL, POD_DURATION, POD_LOCATION, POD_ALBUM FROM HISTPODCAST",
								null);
				String podtitle = "";
				try {
				if (cursor.moveToPosition((int) i)) {
					podtitle = cursor.getString(0);

					// Stops current playback first so the chosen podcast replaces it.
					if (podcasts.playbackService.isPlaying()) {
						podcasts.playbackService.stop();
					}

					// Owner, title and album are stored URL-encoded and are decoded here; column 5
					// is the resume location, which is also passed on as jumpTo.
					podcasts.playbackService.playPodcast(cursor.getString(2),
							URLDecoder.decode(cursor.getString(1), "UTF-8"),
							URLDecoder.decode(cursor.getString(0), "UTF-8"),
							URLDecoder.decode(cursor.getString(6), "UTF-8"),
							cursor.getString(3), cursor.getInt(5));

					intent = new Intent(podcasts.getApplicationContext(),
							PodcastActivity.class);
					intent.putExtra("jumpTo", cursor.getInt(5));
					cursor.close();
					podcasts.startActivity(intent);
				}
				} finally {
					cursor.close();
				}

				DbHelper.deleteRows("HISTPODCAST", (new StringBuilder(
						"POD_TITLE = ")).append(DatabaseUtils.sqlEscapeString(podtitle))
						.toString());

			} catch (Exception e) {
			}
		}

	}
}
