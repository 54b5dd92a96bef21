/*
 * Base activity for the player screens. It loads fonts and preferences, listens for storage
 * ejection, points hardware volume at the music stream, and drives the sliding top control bar.
 * Subclasses inflate a layout, assign the bar's views and topControlBar, and then call initTopBar.
 * playbackService stays null until something assigns it, and each button handler returns early in
 * that case. The handlers forward to the service and restart hideTimer. onKeyDown handles the
 * volume and menu keys for every subclass, and onDestroy nulls the shared references.
 */
package app.obdevan.and.wpmusicwt;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.obdevan.customview.PlayPauseButton;

public class MediaActivity extends Activity {
	protected SharedPreferences preferences;
	protected PlaybackService playbackService;
	protected ServiceConnection serviceConnection;
	protected TextView trackProgressText;
	protected TextView trackTitleText;
	protected TextView volumeText;
	protected LinearLayout topControlBar;
	protected LinearLayout blankOverlay;
	protected AudioManager audioManager;
	protected PlayPauseButton playPauseButton;
	protected ImageButton skipForwardButton;
	protected ImageButton skipBackButton;
	/**
	 * onPause unregisters this receiver and ignores the error if it was not registered.
	 */
	protected BroadcastReceiver serviceChangeReceiver = new NoisyReceiver(this, (byte) 0);
	protected SleepTimer sleepTimer = new SleepTimer(this, 50000L);
	protected HideTimer hideTimer = new HideTimer(this);
	/**
	 * Set when onKeyDown slides the bar in.
	 */
	protected boolean topBarShown = false;
	/**
	 * Recognize intent from system notifying that the media has just been ejected from the drive
	 */
	protected BroadcastReceiver mediaEjectReceiver = new MediaActivityEjectReceiver(this);
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		FontManager.loadFonts(getApplicationContext());
		preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		// MEDIA_EJECT broadcasts carry a file: URI, so the filter needs the file scheme and a
		// wildcard authority to match them.
		IntentFilter eventFilter = new IntentFilter("android.intent.action.MEDIA_EJECT");
	      eventFilter.addDataScheme("file");
	      eventFilter.addDataAuthority("*", null);
		registerReceiver(mediaEjectReceiver, eventFilter);
		// Makes hardware volume keys act on the music stream while this screen is shown.
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
	}
	/**
	 * Initializes the top player control off-screen widgets
	 */
	public final void initTopBar(){
		// Precondition: playPauseButton, skipForwardButton and skipBackButton must already be
		// assigned, and the layout must contain R.id.blank.
		blankOverlay = (LinearLayout) findViewById(R.id.blank);
		blankOverlay.setOnTouchListener(new AnimationTouchListener(this));
		playPauseButton.setOnClickListener(new TopBarPlayPauseClickListener(this));
		skipForwardButton.setOnClickListener(new SkipClickListener(this));
		skipBackButton.setOnClickListener(new TopBarStopClickListener(this));
	}
	@Override public void onResume(){
		super.onResume();
		overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
	}
	
	@Override
	 public void onPause() {
		 super.onPause();
		 // The sleep timer is stopped whenever the screen leaves the foreground.
		 sleepTimer.cancel();
		// unregisterReceiver throws when the receiver is not registered, and that error is ignored
		// here.
		try{ unregisterReceiver(serviceChangeReceiver);}catch(Exception e){}
	
	}
	@Override
	public void onDestroy(){	
		// The fields below are nulled after this point, so anything that runs later sees null
		// playbackService, timers and serviceConnection.
		hideTimer.cancel();
		try{ unregisterReceiver(mediaEjectReceiver);
		}catch (Exception e){
			e.printStackTrace();
		}
		playbackService = null;
		serviceConnection = null;
		mediaEjectReceiver = null;
		sleepTimer = null;
		hideTimer = null;
        super.onDestroy();
	}
	/**
	 * Skip to the next track in playback
	 * @param view
	 */
	public void nextTrackButton(View view){	
		// This needs a connected service; playbackService is null until then.
		if(playbackService == null) return;
		playbackService.next(false);
		// Calling cancel and then start makes hideTimer count again from this press.
		hideTimer.cancel();
		hideTimer.start();
	}
	/**
	 * Return to the previous track in playback 
	 * @param view
	 */
	 public void prevTrackButton(View view){	
		
		 if(playbackService == null) return;
		 playbackService.previous();
		 hideTimer.cancel();
		 hideTimer.start();
	 }
	 /**
	  * Pause or play the player, depending on the current state
	  * @param view
	  */
	 public void playTrackButton(View view){
		if(playbackService == null) return;
		// Toggles based on the live state the service reports, not on the button's own state.
		if(playbackService.isPlaying()){
			playbackService.pause();
		}else{
			playbackService.play();
		}
		hideTimer.cancel();
		hideTimer.start();
	 }
	 @Override
	 	public boolean onKeyDown(int keyCode, KeyEvent event){
		 // Only volume up, volume down and menu are consumed here. Any other key falls through to
		 // the default handling at the end.
		 if((keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == KeyEvent.KEYCODE_MENU)){
			 if( (keyCode == KeyEvent.KEYCODE_MENU) ){
				Intent settings = new Intent(getApplicationContext(), SettingsActivity.class);
				startActivity(settings);
				return true;
			}
			 // With no service the topcon section is shown. With a service it is shown only while
			 // isActive returns true.
			 if(playbackService != null){
				 if(playbackService.isActive())
					((LinearLayout)findViewById(R.id.topcon)).setVisibility(View.VISIBLE);
				 else
					((LinearLayout)findViewById(R.id.topcon)).setVisibility(View.GONE);
			 }else
				 ((LinearLayout)findViewById(R.id.topcon)).setVisibility(View.VISIBLE);
			// When the bar is hidden, a press only reveals it with the current level and does not
			// change the volume; later presses adjust it. The bar slides down from 450 px above
			// into place over 200 ms.
			if(topControlBar.getVisibility() != View.VISIBLE ){
				 String volumeLevel = String.valueOf(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
				 // Pads single digits: the char '0' plus "7" concatenates to "07", while "12" is
				 // shown unchanged.
				 volumeText.setText(volumeLevel.length() < 2 ? '0' + volumeLevel : volumeLevel);
					TranslateAnimation tcTransAnimation = new TranslateAnimation(0, 0, -450, 0);
					tcTransAnimation.setDuration(200);
					topControlBar.setVisibility(View.VISIBLE);
					topBarShown = true;
					tcTransAnimation.setAnimationListener(new PanoAnimationListener(this));
					topControlBar.startAnimation(tcTransAnimation);
				 return true;
			 }
			 // Each press that adjusts the volume restarts hideTimer.
			 hideTimer.cancel();
			 hideTimer.start();
			 // Menu has already returned, so any key that is not volume down is volume up here.
			 if(keyCode == KeyEvent.KEYCODE_VOLUME_DOWN)
				  audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, 0);
			 else
				  audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, 0);
			 String volumeLevel = String.valueOf(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
			 volumeText.setText(volumeLevel.length() < 2 ? '0' + volumeLevel : volumeLevel);
			 return true;
		 }
		 return super.onKeyDown(keyCode, event);
	 }
}
