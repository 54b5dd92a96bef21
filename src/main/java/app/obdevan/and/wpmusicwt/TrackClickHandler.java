package app.obdevan.and.wpmusicwt;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import org.json.JSONObject;

/**
 * Opens a tapped top track's Last.fm page (the "url" of the row's JSON tag) in the browser.
 */
final class TrackClickHandler implements View.OnClickListener {
	final RemoteArtistSelected activity;

	TrackClickHandler(final RemoteArtistSelected activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final View row) {
		final JSONObject track = (JSONObject) row.getTag();
		final String link = track != null ? track.optString("url") : "";
		if (link.startsWith("http"))
			activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
	}
}
