/*
 * Closes the podcast player activity as soon as the media finishes playing, by calling finish()
 * from the completion callback.
 */
package app.obdevan.and.wpmusicwt;

import android.media.MediaPlayer;

final class PodcastCompletionListener implements MediaPlayer.OnCompletionListener {
	final VideoPodcastPlayer podcastPlayer;
    PodcastCompletionListener(VideoPodcastPlayer podcastPlayer) {
        super();
        this.podcastPlayer = podcastPlayer;
    }
	@Override
	public final void onCompletion(MediaPlayer mediaPlayer) {
		podcastPlayer.finish();
	}
}
