/*
 * Click handler that switches the podcast video between playing and paused.
 */
package app.obdevan.and.wpmusicwt;

import android.view.View;

final class PodcastPlayPauseListener implements View.OnClickListener {
	final VideoPodcastPlayer podcastPlayer;
    PodcastPlayPauseListener(VideoPodcastPlayer podcastPlayer) {
        super();
        this.podcastPlayer = podcastPlayer;
    }
	@Override
	public final void onClick(View view) {
		// Calling cancel and then start restarts the three-second auto-hide countdown, so the
		// controls stay up after a tap.
		podcastPlayer.controlsTimer.cancel();
        podcastPlayer.controlsTimer.start();
   	  if(this.podcastPlayer.videoView.isPlaying()==false)
         this.podcastPlayer.videoView.start();

   	  else
         this.podcastPlayer.videoView.pause();
      		
   		
   	}
}
