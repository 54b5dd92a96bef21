package app.obdevan.and.wpmusicwt;

import android.content.Intent;
import android.view.View;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Opens a tapped top album (the row's tag is its Last.fm JSON) in RemoteAlbumSelected, which lists
 * its tracks and samples.
 */
final class AlbumClickHandler implements View.OnClickListener {
	final RemoteArtistSelected activity;

	AlbumClickHandler(final RemoteArtistSelected activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final View row) {
		final JSONObject album = (JSONObject) row.getTag();
		if (album == null)
			return;
		final JSONArray images = album.optJSONArray("image");
		final Intent intent = new Intent(activity.getApplicationContext(), RemoteAlbumSelected.class);
		intent.putExtra("url", images != null && images.length() > 0
				? images.optJSONObject(images.length() - 1).optString("#text") : "");
		intent.putExtra("album", album.optString("name"));
		intent.putExtra("artist", activity.artistName);
		activity.startActivity(intent);
	}
}
