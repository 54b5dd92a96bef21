/*
 * Turns a row click into an activity start, using the JSONObject that the row carries as its tag.
 */
package app.obdevan.and.wpmusicwt;

import android.content.Intent;
import android.view.View;

import org.json.JSONObject;

/**
 * Opens a tapped chart artist (the row's JSON tag) in RemoteArtistSelected.
 */
final class PrimaryClickListener implements View.OnClickListener {
	final MoreActivity activity;

	PrimaryClickListener(final MoreActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final View row) {
		final JSONObject artist = (JSONObject) row.getTag();
		// An untagged row does nothing, and a missing "name" key sends an empty string.
		if (artist != null)
			activity.startActivity(new Intent(activity.getApplicationContext(), RemoteArtistSelected.class)
					.putExtra("artist", artist.optString("name")));
	}
}
