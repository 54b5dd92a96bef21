package app.obdevan.and.wpmusicwt;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

import org.json.JSONObject;

/**
 * Looks for the video of a tapped track on the videos page: opens a YouTube search for
 * "artist track" in the YouTube app or the browser.
 */
final class CategoryItemClickListener implements AdapterView.OnItemClickListener {
	final MoreActivity activity;

	CategoryItemClickListener(final MoreActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(final AdapterView<?> list, final View row, final int position, final long id) {
		final JSONObject track = (JSONObject) row.getTag();
		if (track == null)
			return;
		final JSONObject artist = track.optJSONObject("artist");
		final String query = (artist != null ? artist.optString("name") + " " : "") + track.optString("name");
		activity.startActivity(new Intent(Intent.ACTION_VIEW,
				Uri.parse("https://www.youtube.com/results?search_query=" + Uri.encode(query))));
	}
}
