/*
 * Closes the podcast player on any playback error. Returning true marks the error as handled, so
 * MediaPlayer does not also call the completion listener.
 */
package app.obdevan.and.wpmusicwt;

import android.media.MediaPlayer;

final class PodcastErrorListener implements MediaPlayer.OnErrorListener {
	final VideoPodcastPlayer podcastPlayer;
    PodcastErrorListener(VideoPodcastPlayer podcastPlayer)
    {
        super();
        this.podcastPlayer = podcastPlayer;
    }
	@Override
	public final boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
	podcastPlayer.finish();
		return true;
	}
}
