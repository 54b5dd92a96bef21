/*
 * Updates MainHome when a playback-change broadcast arrives, reading the title, artist and album
 * extras. The top bar gets the title and artist first. If the service is bound,
 * PlaybackService.getPlaybackType selects one of three layouts. Type 0 refreshes artist artwork,
 * fetches a track summary and may scroll the panorama; types 1 and 2 show a placeholder background
 * and a multi-line title block. The picture click listener is attached last.
 */
package app.obdevan.and.wpmusicwt;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

final class PlaybackChangeReceiver extends BroadcastReceiver {
	PlaybackChangeReceiver(MainHome home){
		this.home = home;
    }
	
	final MainHome home;

	@Override
	public final void onReceive(Context ctx, Intent intent) {
		home.topProgress.setText(intent.getStringExtra("title"));
		home.topTrackTitle.setText(intent.getStringExtra("artist"));
		
		if(home.playbackService != null){
			// Only types 0, 1 and 2 are handled; any other value leaves the rest of the screen
			// unchanged.
			final int playbackMode = PlaybackService.getPlaybackType();
			switch (playbackMode) {
				case 0:
					if(home.playbackService.isActive()){
						final String artist = intent.getStringExtra("artist");
						
						// Artwork reloads when the artist differs from lastArtist, or
						// when enabled forces one reload. Clearing enabled keeps that forced
						// reload to one.
						if(artist != null && (!home.lastArtist.equals(artist) || home.enabled)){
							home.enabled = false;
							home.lastArtist = artist;
							
							// With otherdata_check off (it defaults to on), no artwork is fetched
							// and the panorama background is cleared instead.
							if(home.prefs.getBoolean("otherdata_check", true)){
								// The earlier artwork task is cancelled first so its onPostExecute
								// doesn't run and a slow old load can't replace the new artist's
								// image.
								home.gridListener.cancel(true);
			   					home.gridListener = new ArtworkLoadTask(home);
			   					home.gridListener.execute(home.lastArtist);
							}else{
								if (home.panorama != null) {
									home.panorama.setBackgroundImage((Bitmap) null);
								}
							}
						}
						
						// Type 0 keeps the history name to one line, while types 1 and 2 allow up
						// to eleven.
						home.historyName.setMaxLines(1);
						home.historyName.setText(intent.getStringExtra("title"));
						
						if(home.hasHistory){
							home.trackInfo.setText("");
							new InfoFetchTask(home).execute(intent.getStringExtra("title"),home.lastArtist);
							
							// With anim_pano on (off by default), the panorama scrolls to panel 1
							// while playing and to panel 0 otherwise.
							if (home.prefs.getBoolean("anim_pano", false)) {
								if (home.playbackService.isPlaying()) {
									home.panorama.scrollTo(1);
								} else {
									home.panorama.scrollTo(0);
								}
							}

						}
						
						MainHome.updateTrackInfo(home, intent);
					}
					break;
				case 1:
					MainHome.updateTrackInfo(home, intent);
					home.historyName.setMaxLines(11);
	    			
					new PlaceholderArtTask(home).execute();
					// The panorama starts at once, and PlaceholderArtTask starts it again after
					// setting the color bitmap.
					home.panorama.start();
						
					if(home.hasHistory){
						home.trackInfo.setText("");
					}
					
					// Type 1 upper-cases the title and album extras directly, so it needs both
					// present; type 2 below falls back to "" and "..." for missing values.
					home.historyName.setText(intent.getStringExtra("title").toUpperCase()+"\n\n"+
											 intent.getStringExtra("album").toUpperCase());
					break;
				case 2:
					String title = intent.getStringExtra("title");
					String artist = intent.getStringExtra("artist");
					
					// Type 2 clears the history picture before showing its text block.
					home.historyPicture.setImageDrawable(null);
					home.historyName.setMaxLines(11);
	    			
					new PlaceholderArtTask(home).execute();
					home.panorama.start();
						
					if(home.hasHistory){
						home.trackInfo.setText("");
					}
					
					home.historyName.setText(MainHome.formatTitle((title != null) ? title.toUpperCase(): "")+"\n\n"+
											((artist != null) ? artist.toUpperCase() : "..."));
					break;
					
			}//end switch block
		}//end if block
		
		home.historyPicture.setOnClickListener(home.clickListener);
	}
}
