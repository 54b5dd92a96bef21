package app.obdevan.and.wpmusicwt;

import android.content.Intent;
import android.view.View;

/**
 * Opens the purchase links of the remote album (its cover at the top of the track list) in
 * BuyAlbumActivity, which reads the same album, artist and cover URL extras.
 */
final class RemoteAlbumBuyClickListener implements View.OnClickListener {
	final RemoteAlbumSelected activity;

	RemoteAlbumBuyClickListener(final RemoteAlbumSelected activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final View v) {
		final Intent intent = new Intent(activity.getApplicationContext(), BuyAlbumActivity.class);
		intent.putExtra("album", activity.albumName);
		intent.putExtra("artist", activity.artistName);
		intent.putExtra("url", activity.albumUrl);
		activity.startActivity(intent);
	}
}
