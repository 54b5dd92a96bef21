/*
 * Routes a click on the home play control. While the playback service is bound and playing, the
 * static playback type picks the screen: 0 opens the player, 1 the podcast screen, and 2 the radio
 * screen with the station name and stream URL. In every other case it opens ArtistSelected for the
 * last artist.
 */
package app.obdevan.and.wpmusicwt;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

final class HomePlayClickListener implements View.OnClickListener {

	// Members
	final MainHome home;

	// Constructor
	HomePlayClickListener(MainHome home) {
		this.home = home;
	}

	@Override
	public final void onClick(View v) {
		// The null check runs first, so an unbound service falls through to the artist screen
		// without calling isPlaying.
		if ((home.playbackService != null) && home.playbackService.isPlaying()) {
			switch (PlaybackService.getPlaybackType()) {
			case 0:
				Intent intent3 = new Intent(home.getApplicationContext(),
						PlayerActivity.class);
				home.startActivity(intent3);
				break;
			case 1:
				Intent intent2 = new Intent(home.getApplicationContext(),
						PodcastActivity.class);
				home.startActivity(intent2);
				break;
			case 2:
				Intent intent4 = new Intent(home.getApplicationContext(),
						RadioActivity.class);
				intent4.putExtra("name", home.playbackService.stationName);
				intent4.putExtra("url", home.playbackService.streamUrl);
				intent4.putExtra("bitrate", "");
				home.startActivity(intent4);
				// Only the radio case clears the history picture. A playback type outside 0 to 2
				// opens nothing.
				home.historyPicture.setImageDrawable(null);
			}
		} else {
			Intent intent = new Intent(home.getApplicationContext(),
					ArtistSelected.class);
			Bundle b = new Bundle();
			b.putString("artist", home.lastArtist);
			intent.putExtras(b);
			home.startActivity(intent);
		}
	}
}
