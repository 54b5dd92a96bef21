/*
 * Binds the player activity to the playback service. On connect it stores the service. For
 * playback type 0 it starts updates, refreshes controls and art, and registers for service change
 * broadcasts. For any other type it hands off to the podcast activity (1) or the radio activity
 * (2) and closes the player. On disconnect it clears the service reference and the activity's
 * connection.
 */
package app.obdevan.and.wpmusicwt;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.IBinder;
import android.view.View;

final class PlayerActivityServiceConnection implements ServiceConnection {
	final PlayerActivity activity;
	PlayerActivityServiceConnection(final PlayerActivity activity) {this.activity = activity;}
	
	public final void onServiceConnected(final ComponentName name, final IBinder service) {
		// The cast requires the binder to be a PlaybackBinder, and the rest of the activity
		// reaches the service through playbackService.
		this.activity.playbackService = ((PlaybackBinder) service).getService();
		if (PlaybackService.getPlaybackType() == 0) {
			this.activity.updateTask.start(); 
	    	PlayerActivity.refreshControls(this.activity);
	    	PlayerActivity.updateAlbumArt(this.activity);
	    	
	    	// On API 9 and later a null equalizer hides the button; below API 9 the button's
	    	// visibility is left as it is.
	    	if (Build.VERSION.SDK_INT >= 9 && this.activity.playbackService.equalizer == null) {
	    		this.activity.eqButton.setVisibility(View.INVISIBLE);
	    	}
	    	// statusReceiver is registered only on this type 0 path.
	    	this.activity.registerReceiver(this.activity.statusReceiver, new IntentFilter("app.obdevan.and.wpmusicwt.SERVICECHANGE"));
		} else {
			// A type other than 1 or 2 launches nothing, yet the player still finishes.
			switch (PlaybackService.getPlaybackType()) {
				case 1:
					final Intent intent2 = new Intent(this.activity.getApplicationContext(), PodcastActivity.class);
					intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					this.activity.startActivity(intent2);
					break;
					
				case 2:
					final Intent intent = new Intent(this.activity.getApplicationContext(), RadioActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					this.activity.startActivity(intent);
					break;
			}
			this.activity.finish();
		}
	}
	
	public final void onServiceDisconnected(final ComponentName name) {
		this.activity.playbackService = null;
		PlayerActivity.clearServiceConnection(this.activity);
    }
}
