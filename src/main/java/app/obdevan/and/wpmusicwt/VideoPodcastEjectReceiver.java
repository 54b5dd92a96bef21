/*
 * Broadcast receiver that finishes the podcast player when a MEDIA_EJECT action arrives and
 * ignores any other action.
 */
package app.obdevan.and.wpmusicwt;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class VideoPodcastEjectReceiver extends BroadcastReceiver {
    final VideoPodcastPlayer videoPlayer;

    VideoPodcastEjectReceiver(VideoPodcastPlayer videoPlayer)
    {
        super();
        this.videoPlayer = videoPlayer;
    }
	@Override
	public final void onReceive(Context context, Intent intent) {
		// Putting the constant first means a null action simply fails to match.
		if("android.intent.action.MEDIA_EJECT".equals(intent.getAction()))
		this.videoPlayer.finish();
	}
}
