/*
 * Keeps a text label of playback progress in state, starting at UNINITIALIZED. Each callback
 * overwrites the label and calls YTVideoPlayer.printPlaybackState. The end callback also finishes
 * the player, and the error callback may reload it.
 */
package app.obdevan.and.wpmusicwt;

import com.google.android.youtube.player.g;
import com.google.android.youtube.player.i;

final class YTVideoPlayerListener implements i
{

	final YTVideoPlayer player;

	String state;

YTVideoPlayerListener(final YTVideoPlayer videoPlayer){
	super();
	this.player = videoPlayer;
	state = "UNINITIALIZED";
}

@Override
public final void a()
{
	state = "LOADING";
	YTVideoPlayer.printPlaybackState();
}

@Override
public final void a(final String videoId)
{
	state = String.format("LOADED %s", videoId);
	YTVideoPlayer.printPlaybackState();
}

@Override
public final void b()
{
	state = "AD_STARTED";
	YTVideoPlayer.printPlaybackState();
}

@Override
public final void c()
{
	state = "VIDEO_STARTED";
	YTVideoPlayer.printPlaybackState();
}

@Override
public final void d()
{
	state = "VIDEO_ENDED";
	YTVideoPlayer.printPlaybackState();
	// Once the end is recorded, finish is called on the player.
	player.finish();
}

@Override
public final void a(final g reason)
{
	
	// The label embeds reason's string form. Only g.UNEXPECTED_SERVICE_DISCONNECTION triggers
	// loadPlayer, which runs before the state is printed; other reasons only record the label.
	state = "ERROR (" + reason + ")";
	
	if (reason == g.UNEXPECTED_SERVICE_DISCONNECTION){
		
		player.loadPlayer();
		
	}
	YTVideoPlayer.printPlaybackState();
}

}
