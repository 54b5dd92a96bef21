/*
 * Finishes the video player when a media-eject broadcast arrives and ignores any other action.
 */
package app.obdevan.and.wpmusicwt;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class MediaEjectReceiver extends BroadcastReceiver
{
	final YTVideoPlayer player;

	MediaEjectReceiver(final YTVideoPlayer videoPlayer){
		player = videoPlayer;
	}
	
	@Override
	public final void onReceive(final Context context, final Intent intent)
	{
		if(Intent.ACTION_MEDIA_EJECT.equals(intent.getAction()))
		player.finish();
	}

}
