/*
 * Copies artist, album, title, current URL and cover URL from a now-playing broadcast's extras
 * into the podcast activity. It then updates the activity's three text views and loads the cover
 * into the cover image, with defaultCover passed along to the loader.
 */
package app.obdevan.and.wpmusicwt;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class NowPlayingReceiver extends BroadcastReceiver {

	private final PodcastActivity activity;

	NowPlayingReceiver(PodcastActivity podcastActivity, byte b) {
		this(podcastActivity);
	}

	private NowPlayingReceiver(PodcastActivity podcastActivity) {
		super();
		activity = podcastActivity;
	}

	public final void onReceive(Context context, Intent intent) {
		activity.artistName = intent.getStringExtra("artist");
		activity.albumName = intent.getStringExtra("album");
		activity.titleName = intent.getStringExtra("title");
		activity.titleText.setText(activity.titleName);
		activity.artistText.setText(activity.artistName);
		activity.albumText.setText(activity.albumName);
		// A missing extra comes back as null and is stored as null.
		activity.currentUrl = intent.getStringExtra("currentUrl");
		activity.podcastImageUrl = intent.getStringExtra("podcastimg");
		activity.coverImage
				.setTag(intent.getStringExtra("podcastimg"));
		activity.imageLoader.loadImage(intent.getStringExtra("podcastimg"),
				activity.coverImage, activity.defaultCover, 1);
	}
}
