/*
 * Broadcast receiver that closes the podcast activity when it gets a media-eject broadcast; any
 * other action that reaches it is ignored.
 */
package app.obdevan.and.wpmusicwt;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class AudioPodcastEjectReceiver extends BroadcastReceiver {

	private final PodcastActivity activity;

	AudioPodcastEjectReceiver(PodcastActivity podcastActivity) {
		super();
		activity = podcastActivity;
	}

	public final void onReceive(Context context, Intent intent) {
		if (Intent.ACTION_MEDIA_EJECT.equals(intent.getAction()))
			activity.finish();
	}
}
