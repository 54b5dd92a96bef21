/*
 * Once the media is prepared, starts the controls auto-hide countdown, hides the loading frame and
 * sets the play/pause button's alpha to 250.
 */
package app.obdevan.and.wpmusicwt;

import android.media.MediaPlayer;
import android.view.View;

final class PodcastPreparedListener implements MediaPlayer.OnPreparedListener {
	final VideoPodcastPlayer podcastPlayer;
    PodcastPreparedListener(VideoPodcastPlayer podcastPlayer) {
        super();
        this.podcastPlayer = podcastPlayer;
    }
	@Override
	public final void onPrepared(MediaPlayer mediaPlayer) {
		 this.podcastPlayer.controlsTimer.start();
    	 // INVISIBLE hides the frame but keeps its layout space.
    	 this.podcastPlayer.loadingFrame.setVisibility(View.INVISIBLE);
	        this.podcastPlayer.playPauseButton.setAlpha(250);
	}
}
