package app.obdevan.and.wpmusicwt;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Closes the video player when the storage holding its videos is ejected.
 */
final class EjectReceiver extends BroadcastReceiver {
	final VideoPlayer videoPlayer;

	EjectReceiver(VideoPlayer videoPlayer) {
		this.videoPlayer = videoPlayer;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		if (Intent.ACTION_MEDIA_EJECT.equals(intent.getAction()))
			videoPlayer.finish();
	}
}
