/*
 * A click reads the row's tag as track JSON, so each row must carry a JSONObject tag or the cast
 * throws.
 */
package app.obdevan.and.wpmusicwt;

import android.content.Intent;
import android.view.View;

import org.json.JSONObject;

/**
 * Opens the artist of a tapped chart track (the row's JSON tag) in RemoteArtistSelected.
 */
final class SecondaryClickListener implements View.OnClickListener {
	final MoreActivity activity;

	SecondaryClickListener(final MoreActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final View row) {
		final JSONObject track = (JSONObject) row.getTag();
		// A missing tag or artist object makes the tap do nothing; an artist without a name still
		// opens the screen, with an empty string.
		final JSONObject artist = track != null ? track.optJSONObject("artist") : null;
		if (artist != null)
			activity.startActivity(new Intent(activity.getApplicationContext(), RemoteArtistSelected.class)
					.putExtra("artist", artist.optString("name")));
	}
}
